/*
 * Response listing ProductBean entries from the PRODUCT array; Jackson builds one bean per
 * element, and the list is null when the key is missing. setProducts keeps the caller's list
 * reference.
 */
package com.raldarex.webservice.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ProductInfoResponse extends BaseResponse {
    @JsonProperty("PRODUCT")
    private List<ProductBean> products;

    public List<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    @Override
    public String toString() {
        return "ProductInfoResponse{" +
                "products=" + products +
                '}';
    }
}
