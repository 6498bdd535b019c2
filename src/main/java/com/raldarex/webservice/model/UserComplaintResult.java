/*
 * Holds fixed complaint texts: three messages for an empty vin, software name or software version,
 * and one ready-made JSON success reply whose MSG_CODE is 1.
 */
package com.raldarex.webservice.model;

public class UserComplaintResult extends BaseResponse {
    // complaint tip
    public static final String COMPLAINT_VIN_ERROR = "Vin can not be empty!";
    public static final String COMPLAINT_SOFTWARE_NAME_ERROR = "Software name can not be empty!";
    public static final String COMPLAINT_SOFTWARE_VERSION_ERROR = "Software version can not be empty!";
    public static final String COMPLAINT_SUCCESS_RESULT = "{\"MSG_CODE\":1,\"MSG_INFO\":\"We have received your complaint, it will solve your problem as soon as possible!\"}";
}
