package com.raldarex.webservicev2.param;

import com.raldarex.webservicev2.response.BaseResponse;

/**
 * Reply of the report e-mail request: the shared code and message.
 */
public class SendEmailResponse extends BaseResponse {

    /** Takes over code and message of other; a null other leaves this unchanged. */
    public void copyFrom(SendEmailResponse other) {
        if (other != null) {
            setCode(other.getCode());
            setMessage(other.getMessage());
        }
    }
}
