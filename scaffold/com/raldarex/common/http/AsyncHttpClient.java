package com.raldarex.common.http;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import java.util.concurrent.ExecutorService;

/** Twin of P3's AsyncHttpClient (signatures only). */
public class AsyncHttpClient {
    public void setTimeout(int value) { }

    public void setURLEncodingEnabled(boolean enabled) { }

    public void setThreadPool(ExecutorService threadPool) { }

    public RequestHandle get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) { return null; }

    public RequestHandle get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler, int delay) { return null; }

    public RequestHandle get(Context context, String url, Header[] headers, RequestParams params, AsyncHttpResponseHandler handler, int delay) { return null; }
}
