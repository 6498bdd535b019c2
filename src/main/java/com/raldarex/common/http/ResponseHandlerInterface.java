package com.raldarex.common.http;

import java.io.IOException;
import java.net.URI;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;

/**
 * What {@link AsyncHttpClient} hands a reply to: the raw response first, then the outcome messages.
 */
public interface ResponseHandlerInterface {
    void sendResponseMessage(HttpResponse response) throws IOException;

    void sendStartMessage();

    void sendFinishMessage();

    void sendProgressMessage(long bytesWritten, long bytesTotal);

    void sendCancelMessage();

    void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody);

    void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    void sendRetryMessage(int retryNo);

    URI getRequestURI();

    void setRequestURI(URI requestURI);

    Header[] getRequestHeaders();

    void setRequestHeaders(Header[] requestHeaders);

    boolean getUseSynchronousMode();

    void setUseSynchronousMode(boolean useSynchronousMode);

    boolean getUsePoolThread();

    void setUsePoolThread(boolean usePoolThread);

    void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response);

    void onPostProcessResponse(ResponseHandlerInterface instance, HttpResponse response);

    Object getTag();

    void setTag(Object tag);
}
