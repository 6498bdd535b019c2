/*
 * Product registration request: a user name and password bound to user_name and user_pwd, plus a
 * list of ProductBean entries.
 */
package com.raldarex.webservice.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class RegisterProductParam extends BaseParam {

    @JsonProperty("user_name")
    private String userName;
    @JsonProperty("user_pwd")
    private String userPassword;
    private List<ProductBean> products;

    public List<ProductBean> getProducts() {
        return products;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this object.
     */
    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    @Override
    public String toString() {
        return "RegisterProductParam{" +
                "userName='" + userName + '\'' +
                ", userPassword='" + userPassword + '\'' +
                ", products=" + products +
                '}';
    }
}
