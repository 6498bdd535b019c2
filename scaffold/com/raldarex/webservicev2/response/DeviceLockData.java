package com.raldarex.webservicev2.response;

/** Scaffold twin of pending/com/raldarex/webservicev2/response/DeviceLockData.java (part P3): signatures only. */
public class DeviceLockData {
    public static final int LOCKED = 1;
    public static final int UN_LOCK = 0;
    public int getLockStatus() { return 0; }
    public void setLockStatus(int lockStatus) { }
    public void setSerialNumber(String serialNumber) { }
}
