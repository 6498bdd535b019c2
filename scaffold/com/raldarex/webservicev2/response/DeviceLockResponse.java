package com.raldarex.webservicev2.response;

/** Scaffold twin of pending/com/raldarex/webservicev2/response/DeviceLockResponse.java (part P3): signatures only. */
public class DeviceLockResponse {
    public DeviceLockData getData() { return null; }
    public void setData(DeviceLockData data) { }
    public int getCode() { return 0; }
}
