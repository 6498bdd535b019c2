package com.raldarex.app.shop.beans;

// Signature-only twin of WorkshopInfoBean (P11); deleted when the real class lands.
public class WorkshopInfoBean {
    public String getUrl() { return null; }
}
