package com.raldarex.common.http;

import android.content.Context;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpHead;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;

/**
 * Runs GET, HEAD and POST requests with the cz.msebera HTTP client on a thread pool and hands
 * each reply to a {@link ResponseHandlerInterface}.
 */
public class AsyncHttpClient {
    public static final int DEFAULT_SOCKET_TIMEOUT = 10 * 1000;

    private int timeout = DEFAULT_SOCKET_TIMEOUT;
    private boolean urlEncodingEnabled = true;
    private ExecutorService threadPool = Executors.newCachedThreadPool();

    public void setTimeout(int timeout) {
        this.timeout = timeout < 1000 ? DEFAULT_SOCKET_TIMEOUT : timeout;
    }

    public void setThreadPool(ExecutorService threadPool) {
        this.threadPool = threadPool;
    }

    public void setURLEncodingEnabled(boolean enabled) {
        this.urlEncodingEnabled = enabled;
    }

    public String getUrlWithQueryString(String url, RequestParams params) {
        if (url == null) {
            return null;
        }
        if (urlEncodingEnabled) {
            url = url.replace(" ", "%20");
        }
        if (params != null) {
            String query = params.getParamString().trim();
            if (!query.isEmpty() && !query.equals("?")) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
        }
        return url;
    }

    public RequestHandle get(String url, RequestParams params, ResponseHandlerInterface handler) {
        return get(null, url, params, handler);
    }

    public RequestHandle get(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        return get(context, url, params, handler, 0);
    }

    public RequestHandle get(Context context, String url, RequestParams params, ResponseHandlerInterface handler, long delayTime) {
        return get(context, url, null, params, handler, delayTime);
    }

    /** Waits delayTime milliseconds on the worker thread before the request is sent. */
    public RequestHandle get(Context context, String url, Header[] headers, RequestParams params,
                             ResponseHandlerInterface handler, long delayTime) {
        HttpGet request = new HttpGet(URI.create(getUrlWithQueryString(url, params)));
        if (headers != null) {
            request.setHeaders(headers);
        }
        return sendRequest(request, handler, delayTime);
    }

    public RequestHandle head(String url, ResponseHandlerInterface handler) {
        return sendRequest(new HttpHead(URI.create(getUrlWithQueryString(url, null))), handler, 0);
    }

    public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
        HttpPost request = new HttpPost(URI.create(getUrlWithQueryString(url, null)));
        if (params != null) {
            request.setEntity(params.getEntity());
        }
        return sendRequest(request, handler, 0);
    }

    protected RequestHandle sendRequest(HttpUriRequest request, ResponseHandlerInterface handler, long delayTime) {
        handler.setRequestURI(request.getURI());
        handler.setRequestHeaders(request.getAllHeaders());
        Runnable task = () -> execute(request, handler, delayTime);
        if (handler.getUseSynchronousMode() || this instanceof SyncHttpClient) {
            task.run();
            return new RequestHandle(null, handler);
        }
        Future<?> future = threadPool.submit(task);
        return new RequestHandle(future, handler);
    }

    private void execute(HttpUriRequest request, ResponseHandlerInterface handler, long delayTime) {
        handler.sendStartMessage();
        RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
                .setSocketTimeout(timeout).setConnectionRequestTimeout(timeout).build();
        try (CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config).build()) {
            if (delayTime > 0) {
                TimeUnit.MILLISECONDS.sleep(delayTime);
            }
            try (CloseableHttpResponse response = client.execute(request)) {
                if (!Thread.currentThread().isInterrupted()) {
                    handler.onPreProcessResponse(handler, response);
                    handler.sendResponseMessage(response);
                    handler.onPostProcessResponse(handler, response);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException | RuntimeException e) {
            handler.sendFailureMessage(0, null, null, e);
        } finally {
            handler.sendFinishMessage();
        }
    }

}
