package com.raldarex.webservicev2.action;

import com.raldarex.webservicev2.response.DeviceLockResponse;

/** Scaffold twin of pending/com/raldarex/webservicev2/action/ProductAction.java (part P3): signatures only. */
public class ProductAction {
    public DeviceLockResponse getLockStatus() { return null; }
}
