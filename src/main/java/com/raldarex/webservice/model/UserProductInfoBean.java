/*
 * Describes one product entry as Jackson binds it: a serial number string and numeric serial id,
 * an expiry flag, a product name and a download limit, each read from its own snake_case JSON key.
 * UserProductInfoResult holds a list of these entries under PRODUCT_INFO.
 */
package com.raldarex.webservice.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserProductInfoBean implements Serializable {
    @JsonProperty("serial_number")
    private String serialNumber;
    @JsonProperty("serial_id")
    private long serialID;
    /**
     * The key is spelled has_expried here, so the incoming JSON must use that exact spelling or
     * expired stays false.
     */
    @JsonProperty("has_expried")
    private boolean expired;
    @JsonProperty("product_name")
    private String productName;
    /**
     * limit_download binds to an int, so the limit stays 0 when the key is missing.
     */
    @JsonProperty("limit_download")
    private int limit;

    public int getLimit() {
        return limit;
    }

    public String getProductName() {
        return productName;
    }

    public long getSerialID() {
        return serialID;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSerialID(long serialID) {
        this.serialID = serialID;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        return "UserProductInfoBean{" +
                "serialNumber='" + serialNumber + '\'' +
                ", serialID=" + serialID +
                ", expired=" + expired +
                ", productName='" + productName + '\'' +
                ", limit=" + limit +
                '}';
    }
}
