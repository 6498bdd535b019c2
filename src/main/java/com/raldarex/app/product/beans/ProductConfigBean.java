/*
 * Holds one product's configuration as a mutable bean, read and written through plain getters and
 * setters. Each field has a value before any setter runs, so a freshly built instance returns
 * non-null strings, an empty list and zero for both int fields.
 */
package com.raldarex.app.product.beans;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ProductConfigBean {
    private String productSeries = "";
    private String productPlatform = "";
    private String productName = "";
    private String productAlias = "";
    /**
     * Jackson binds the JSON key "VCIConnect" to this field. Without the annotation it would use
     * the name derived from the accessors instead.
     */
    @JsonProperty("VCIConnect")
    private List<String> vciConnect = new ArrayList<>();
    private String market = "OnLine";
    private String modules = "";
    private int productType = 0;
    private String defaultLanguage = "4";
    private String isDomestic = "-1";
    /**
     * Has no initializer, so it is 0 until set, the same starting value productType gets
     * explicitly.
     */
    private int vehicleFunction;

    public String getDefaultLanguage() {
        return this.defaultLanguage;
    }

    public String getIsDomestic() {
        return this.isDomestic;
    }

    public String getMarket() {
        return this.market;
    }

    public String getModules() {
        return this.modules;
    }

    public String getProductAlias() {
        return this.productAlias;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductPlatform() {
        return this.productPlatform;
    }

    public String getProductSeries() {
        return this.productSeries;
    }

    public int getProductType() {
        return this.productType;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this bean's
     * state.
     */
    public List<String> getVciConnect() {
        return this.vciConnect;
    }

    public int getVehicleFunction() {
        return this.vehicleFunction;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public void setIsDomestic(String isDomestic) {
        this.isDomestic = isDomestic;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setModules(String modules) {
        this.modules = modules;
    }

    public void setProductAlias(String productAlias) {
        this.productAlias = productAlias;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPlatform(String productPlatform) {
        this.productPlatform = productPlatform;
    }

    public void setProductSeries(String productSeries) {
        this.productSeries = productSeries;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Stores the given list as is. A null here replaces the empty default, and getVciConnect then
     * returns null.
     */
    public void setVciConnect(List<String> vciConnect) {
        this.vciConnect = vciConnect;
    }

    public void setVehicleFunction(int vehicleFunction) {
        this.vehicleFunction = vehicleFunction;
    }
}
