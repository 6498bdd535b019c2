/*
 * Serializable record of one device's serial number and lock state, filled through setters and
 * carried as the data of DeviceLockResponse.
 */
package com.raldarex.webservicev2.response;

import java.io.Serializable;

public class DeviceLockData implements Serializable {
    public static final int LOCKED = 1;
    public static final int UN_LOCK = 0;

    private String serialNumber;
    /**
     * Starts at 0, the UN_LOCK value, so a record whose state is never set reads as unlocked; the
     * setter accepts any int, not just LOCKED or UN_LOCK.
     */
    private int lockStatus = 0; // 正常

    public int getLockStatus() {
        return lockStatus;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        return "DeviceLockData{" +
                "serialNumber='" + serialNumber + '\'' +
                ", lockStatus=" + lockStatus +
                '}';
    }
}
