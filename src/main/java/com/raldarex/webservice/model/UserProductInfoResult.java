/*
 * Extends BaseResponse with a product list that Jackson binds from the JSON array PRODUCT_INFO,
 * turning each element into a UserProductInfoBean.
 */
package com.raldarex.webservice.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserProductInfoResult extends BaseResponse {

    /**
     * Stays null when PRODUCT_INFO is missing from the JSON, so readers get null, not an empty
     * list.
     */
    @JsonProperty("PRODUCT_INFO")
    private List<UserProductInfoBean> userProductInfoBeans;

    public List<UserProductInfoBean> getUserProductInfoBeans() {
        return userProductInfoBeans;
    }

    public void setUserProductInfoBeans(List<UserProductInfoBean> userProductInfoBeans) {
        this.userProductInfoBeans = userProductInfoBeans;
    }

    @Override
    public String toString() {
        return "UserProductInfoResult{" +
                "userProductInfoBeans=" + userProductInfoBeans +
                '}';
    }
}
