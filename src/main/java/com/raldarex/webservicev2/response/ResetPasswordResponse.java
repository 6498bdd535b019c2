package com.raldarex.webservicev2.response;

import java.io.Serializable;

public class ResetPasswordResponse extends BaseResponse implements Serializable {
}
