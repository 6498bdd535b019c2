package com.raldarex.webservicev2.response;

/** Twin of P3's DownloadURLResponse (signatures only). */
public class DownloadURLResponse {
    public int getCode() { return 0; }

    public String getMessage() { return null; }

    public DownloadURLData getData() { return null; }
}
