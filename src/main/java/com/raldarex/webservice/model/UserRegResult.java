/*
 * Adds two registration status strings to BaseResponse, each equal to its own name.
 */
package com.raldarex.webservice.model;

public class UserRegResult extends BaseResponse {
    public static final String USER_NAME_REG = "USER_NAME_REG";
    public static final String REG_FAILED_SEND_MAIL = "REG_FAILED_SEND_MAIL";
}
