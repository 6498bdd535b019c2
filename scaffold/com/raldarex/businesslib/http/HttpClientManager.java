package com.raldarex.businesslib.http;

import app.api.SerialUpdateApi;

/** Twin of P4's HttpClientManager (signatures only). */
public class HttpClientManager {
    public static HttpClientManager getInstance() { throw new UnsupportedOperationException(); }

    public SerialUpdateApi getApiService() { throw new UnsupportedOperationException(); }
}
