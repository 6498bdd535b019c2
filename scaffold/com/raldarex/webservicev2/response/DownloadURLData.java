package com.raldarex.webservicev2.response;

import java.io.Serializable;

/** Twin of DownloadURLData (signatures only, until its part lands). */
public class DownloadURLData implements Serializable {
    public long getOvertime() { return 0; }
    public String getSign() { return null; }
    public String getUrl() { return null; }
}
