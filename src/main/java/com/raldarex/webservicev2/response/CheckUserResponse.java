package com.raldarex.webservicev2.response;

import java.io.Serializable;

public class CheckUserResponse extends BaseResponse implements Serializable {
}
