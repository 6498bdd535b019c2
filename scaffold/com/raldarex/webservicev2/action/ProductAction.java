package com.raldarex.webservicev2.action;

import com.raldarex.webservicev2.param.FeedbackUpdateInfoParam;

/** Twin of P3's ProductAction (signatures only). */
public class ProductAction {
    public Object feedbackUpdateInfo(FeedbackUpdateInfoParam param) { return null; }
}
