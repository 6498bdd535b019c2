package com.raldarex.businesslib.bean;

/** Twin of P4's UpdateNetDataBean (signatures only). */
public class UpdateNetDataBean {
}
