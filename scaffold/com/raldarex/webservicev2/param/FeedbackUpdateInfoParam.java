package com.raldarex.webservicev2.param;

/** Twin of the missing FeedbackUpdateInfoParam (signatures only; ProductAction reads its getters). */
public class FeedbackUpdateInfoParam {
    public void setToken(String token) { }
    public void setUser_id(long userId) { }
    public void setId(long id) { }
    public void setSerial_number(String serialNumber) { }
    public void setDown_time(long downTime) { }
    public void setStatus(long status) { }
}
