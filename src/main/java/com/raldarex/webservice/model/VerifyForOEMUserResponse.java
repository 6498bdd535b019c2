/*
 * Extends BaseResponse with one status string, CODE_DOES_NOT_MATCH, equal to its name.
 */
package com.raldarex.webservice.model;

public class VerifyForOEMUserResponse extends BaseResponse {
    public static final String CODE_DOES_NOT_MATCH = "CODE_DOES_NOT_MATCH";
}
