package com.raldarex.businesslib.bean;

/** Twin of P4's SerialNumberStatusBean (signatures only). */
public class SerialNumberStatusBean {
}
