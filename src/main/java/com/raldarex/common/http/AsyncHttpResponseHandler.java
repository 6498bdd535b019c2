package com.raldarex.common.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.HttpResponseException;

/**
 * Turns a reply into callbacks: a status of 300 or more fails with {@link HttpResponseException},
 * anything else succeeds with the whole body. Callbacks run on the looper of the creating thread,
 * or directly on the request thread in synchronous mode (or when that thread has no looper).
 */
public abstract class AsyncHttpResponseHandler implements ResponseHandlerInterface {
    private Handler handler;
    private boolean useSynchronousMode;
    private boolean usePoolThread = true;
    private URI requestURI;
    private Header[] requestHeaders;
    private Object tag;

    public AsyncHttpResponseHandler() {
        this(null);
    }

    public AsyncHttpResponseHandler(Looper looper) {
        Looper target = looper != null ? looper : Looper.myLooper();
        if (target == null) {
            useSynchronousMode = true;
        } else {
            handler = new Handler(target);
        }
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onProgress(long bytesWritten, long totalSize) {
    }

    public void onRetry(int retryNo) {
    }

    public void onCancel() {
    }

    private void post(Runnable r) {
        if (useSynchronousMode || handler == null || Looper.myLooper() == handler.getLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    @Override
    public void sendResponseMessage(HttpResponse response) throws IOException {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        StatusLine status = response.getStatusLine();
        byte[] body = getResponseData(response.getEntity());
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        if (status.getStatusCode() >= 300) {
            sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), body,
                    new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
        } else {
            sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), body);
        }
    }

    protected byte[] getResponseData(HttpEntity entity) throws IOException {
        if (entity == null) {
            return null;
        }
        InputStream in = entity.getContent();
        if (in == null) {
            return null;
        }
        long total = entity.getContentLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        long count = 0;
        int read;
        try {
            while ((read = in.read(buffer)) != -1 && !Thread.currentThread().isInterrupted()) {
                out.write(buffer, 0, read);
                count += read;
                sendProgressMessage(count, total <= 0 ? 1 : total);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    @Override
    public void sendStartMessage() {
        post(this::onStart);
    }

    @Override
    public void sendFinishMessage() {
        post(this::onFinish);
    }

    @Override
    public void sendProgressMessage(long bytesWritten, long bytesTotal) {
        post(() -> onProgress(bytesWritten, bytesTotal));
    }

    @Override
    public void sendCancelMessage() {
        post(this::onCancel);
    }

    @Override
    public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
        post(() -> onSuccess(statusCode, headers, responseBody));
    }

    @Override
    public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        post(() -> onFailure(statusCode, headers, responseBody, error));
    }

    @Override
    public void sendRetryMessage(int retryNo) {
        post(() -> onRetry(retryNo));
    }

    @Override
    public URI getRequestURI() {
        return requestURI;
    }

    @Override
    public void setRequestURI(URI requestURI) {
        this.requestURI = requestURI;
    }

    @Override
    public Header[] getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public void setRequestHeaders(Header[] requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    @Override
    public boolean getUseSynchronousMode() {
        return useSynchronousMode;
    }

    @Override
    public void setUseSynchronousMode(boolean useSynchronousMode) {
        this.useSynchronousMode = useSynchronousMode;
    }

    @Override
    public boolean getUsePoolThread() {
        return usePoolThread;
    }

    @Override
    public void setUsePoolThread(boolean usePoolThread) {
        this.usePoolThread = usePoolThread;
    }

    @Override
    public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
    }

    @Override
    public void onPostProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }
}
