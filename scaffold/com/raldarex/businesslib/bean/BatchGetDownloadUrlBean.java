package com.raldarex.businesslib.bean;

/** Twin of P4's BatchGetDownloadUrlBean (signatures only). */
public class BatchGetDownloadUrlBean {
}
