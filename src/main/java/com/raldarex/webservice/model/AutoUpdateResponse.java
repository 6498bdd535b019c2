/*
 * BaseResponse subtype that only adds a status string for empty update data.
 */
package com.raldarex.webservice.model;

public class AutoUpdateResponse extends BaseResponse {
    public static final String UPDATE_INFO_EMPTY = "UPDATE_INFO_EMPTY";//更新数据信息为空
}
