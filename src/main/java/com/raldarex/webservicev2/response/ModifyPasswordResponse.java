package com.raldarex.webservicev2.response;

import java.io.Serializable;

public class ModifyPasswordResponse extends BaseResponse implements Serializable {
}
