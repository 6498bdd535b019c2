/*
 * BaseResponse subtype adding two status strings: software change succeeded, and getting old
 * version data failed.
 */
package com.raldarex.webservice.model;

public class PostBackServerResponse extends BaseResponse {
    /**
     * 切换软件成功
     */
    public static final String CHANGE_SUCCESS = "CHANGE_SUCCESS";
    //获取版本数据失败
    public static final String CHANGE_SOFTWARE_CHILD_GET_OLD_ERROR = "CHANGE_SOFTWARE_CHILD_GET_OLD_ERROR";
}
