/*
 * BaseResponse subtype returned by findPasswordForOEMUser, adding one status-string constant.
 */
package com.raldarex.webservice.model;

public class FindPasswordResponse extends BaseResponse {

    public static final String REG_SUCCESS = "REG_SUCCESS";//注册成功
}
