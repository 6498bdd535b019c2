package com.raldarex.webservicev2.response;

import java.io.Serializable;

public class ActivateProductResponse extends BaseResponse implements Serializable {
}
