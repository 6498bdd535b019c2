package com.raldarex.common.http;

import android.os.Looper;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;

/** Twin of P3's AsyncHttpResponseHandler (signatures only). */
public abstract class AsyncHttpResponseHandler {
    public AsyncHttpResponseHandler() { }

    public AsyncHttpResponseHandler(Looper looper) { }

    public void onStart() { }

    public void onFinish() { }

    public void onProgress(long bytesWritten, long totalSize) { }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    public void sendResponseMessage(HttpResponse response) throws IOException { }

    public final void sendProgressMessage(long bytesWritten, long bytesTotal) { }

    public final void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBytes) { }

    public final void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) { }
}
