/*
 * Adds a SerialNumberStatusData payload to the BaseResponse fields; toString shows only data, not
 * the inherited fields.
 */
package com.raldarex.webservicev2.response;

public class QuerySerialNumberStatusResponse extends BaseResponse {
    private SerialNumberStatusData data;

    public SerialNumberStatusData getData() {
        return data;
    }

    public void setData(SerialNumberStatusData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QuerySerialNumberStatusResponse{" +
                "data=" + data +
                '}';
    }
}
