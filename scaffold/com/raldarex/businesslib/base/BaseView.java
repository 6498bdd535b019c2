package com.raldarex.businesslib.base;

/** Twin of P4's BaseView (signatures only). */
public interface BaseView {
}
