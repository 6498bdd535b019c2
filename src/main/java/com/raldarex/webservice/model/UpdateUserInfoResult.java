/*
 * String constants for update-user-info result codes; the class adds no fields or methods to
 * BaseResponse.
 */
package com.raldarex.webservice.model;

public class UpdateUserInfoResult extends BaseResponse {
    public static final String OPTION_SUCCESS = "OPTION_SUCCESS";
    public static final String USER_LOGIN_ERROR = "USER_LOGIN_ERROR";
    public static final String USER_LOGIN_PWD_EMPTY = "USER_LOGIN_PWD_EMPTY";


}
