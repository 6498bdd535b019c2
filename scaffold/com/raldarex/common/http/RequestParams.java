package com.raldarex.common.http;

/** Twin of P3's RequestParams (signatures only). */
public class RequestParams {
    public void add(String key, String value) { }

    public void put(String key, String value) { }
}
