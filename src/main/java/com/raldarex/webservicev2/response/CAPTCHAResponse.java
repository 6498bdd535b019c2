package com.raldarex.webservicev2.response;

import java.io.Serializable;

public class CAPTCHAResponse extends BaseResponse implements Serializable {
}
