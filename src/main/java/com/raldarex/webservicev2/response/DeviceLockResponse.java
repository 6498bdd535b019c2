/*
 * Adds one DeviceLockData payload to the fields from BaseResponse; getData returns null until data
 * is set or bound from a reply.
 */
package com.raldarex.webservicev2.response;

public class DeviceLockResponse extends BaseResponse {
    private DeviceLockData data;

    public DeviceLockData getData() {
        return data;
    }

    public void setData(DeviceLockData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DeviceLockData{" +
                "data=" + data +
                '}';
    }
}
