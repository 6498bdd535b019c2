package com.raldarex.webservice.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The RESULT part of a GetUserInfor reply. No caller reads its fields, so none are mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoResult implements Serializable {
}
