/*
 * BaseResponse subtype carrying the UpgradeBean list from the UPGRADE key; the list is null when
 * that key is absent.
 */
package com.raldarex.webservice.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ProductUpdateInfoResult extends BaseResponse {
    @JsonProperty("UPGRADE")
    private List<UpgradeBean> upgrade;

    public List<UpgradeBean> getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(List<UpgradeBean> upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * toString labels its output ProductUpdateInforResult rather than the class name.
     */
    @Override
    public String toString() {
        return "ProductUpdateInforResult{" +
                "upgrade=" + upgrade +
                '}';
    }
}
