/*
 * One product entry with serial number, product id and serial password, keyed serial_number,
 * product_id and serial_pwd. ProductInfoResponse reads a list of these under PRODUCT, and
 * RegisterProductParam sends a list of them.
 */
package com.raldarex.webservice.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class ProductBean implements Serializable {
    @JsonProperty("serial_number")
    private String serialNumber;
    /**
     * Primitive long, so an entry without product_id reads as 0.
     */
    @JsonProperty("product_id")
    private long productID;
    @JsonProperty("serial_pwd")
    private String serialPassword;

    public long getProductID() {
        return productID;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSerialPassword() {
        return serialPassword;
    }

    public void setProductID(long productID) {
        this.productID = productID;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSerialPassword(String serialPassword) {
        this.serialPassword = serialPassword;
    }

    @Override
    public String toString() {
        return "ProductBean{" +
                "productID=" + productID +
                ", serialNumber='" + serialNumber + '\'' +
                ", serialPassword='" + serialPassword + '\'' +
                '}';
    }
}
