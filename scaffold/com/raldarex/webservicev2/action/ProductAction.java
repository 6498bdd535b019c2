package com.raldarex.webservicev2.action;

import com.raldarex.webservicev2.param.FeedbackUpdateInfoParam;
import com.raldarex.webservicev2.response.DeviceLockResponse;

/** Twin of P3's ProductAction (signatures only). */
public class ProductAction {
    public Object feedbackUpdateInfo(FeedbackUpdateInfoParam param) { return null; }
    public DeviceLockResponse getLockStatus() { return null; }
}
