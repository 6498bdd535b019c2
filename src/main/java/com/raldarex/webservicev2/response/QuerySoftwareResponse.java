/*
 * Carries a list of SoftwareData rather than one object, so callers must handle both an empty and
 * a null list; toString prints only that list.
 */
package com.raldarex.webservicev2.response;

import java.util.List;

public class QuerySoftwareResponse extends BaseResponse {
    private List<SoftwareData> data;

    public List<SoftwareData> getData() {
        return data;
    }

    public void setData(List<SoftwareData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QuerySoftwareResponse{" +
                "data=" + data +
                '}';
    }
}
