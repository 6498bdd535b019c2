package com.raldarex.webservicev2.response;

import java.io.Serializable;

public class QueryProductResponse extends BaseResponse implements Serializable {
    private ProductData data;

    public ProductData getData() {
        return data;
    }

    public void setData(ProductData data) {
        this.data = data;
    }
}
