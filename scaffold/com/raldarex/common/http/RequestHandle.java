package com.raldarex.common.http;

/** Twin of P3's RequestHandle (signatures only). */
public class RequestHandle {
    public boolean cancel(boolean mayInterruptIfRunning) { return false; }
}
