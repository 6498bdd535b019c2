/*
 * Wraps one DownloadURLData on top of the fields from BaseResponse; getData returns null until
 * data is set or bound.
 */
package com.raldarex.webservicev2.response;

public class DownloadURLResponse extends BaseResponse {
    private DownloadURLData data;

    public DownloadURLData getData() {
        return data;
    }

    public void setData(DownloadURLData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DownloadURLResponse{" +
                "data=" + data +
                '}';
    }
}
