package com.raldarex.webservicev2.response;

import java.io.Serializable;

public class ModifyUserInfoResponse extends BaseResponse implements Serializable {
}
