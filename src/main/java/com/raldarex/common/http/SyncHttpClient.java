package com.raldarex.common.http;

/**
 * An {@link AsyncHttpClient} whose requests run on the calling thread, with every callback
 * delivered before the call returns.
 */
public class SyncHttpClient extends AsyncHttpClient {
    @Override
    protected RequestHandle sendRequest(cz.msebera.android.httpclient.client.methods.HttpUriRequest request,
                                        ResponseHandlerInterface handler, long delayTime) {
        handler.setUseSynchronousMode(true);
        return super.sendRequest(request, handler, delayTime);
    }
}
