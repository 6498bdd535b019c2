package com.raldarex.webservice.model;

/**
 * Parameter of the SOAP method of the same name; it carries no fields of its own.
 */
public class AutoUpdateParam extends BaseParam {
}
