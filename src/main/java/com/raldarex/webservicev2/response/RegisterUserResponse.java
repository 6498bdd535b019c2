package com.raldarex.webservicev2.response;

/**
 * <pre>
 *     desc   : 用户注册请求响应
 * </pre>
 */

public class RegisterUserResponse extends BaseResponse {

}
