package com.raldarex.webservice.model;

import java.io.Serializable;

/**
 * 自定义方法的接口参数类型
 */
public class BaseParam implements Serializable {
}
