package com.raldarex.webservicev2.action;

import app.soap.SoapJsonConverter;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import api.UrlConfig;

import json.JsonUtils;

public class BaseAction {
    protected final String SERVICE_URL_DEBUG = UrlConfig.baseUrl;
    /**
     * The release URL currently points at the debug address, so every request goes to
     * UrlConfig.baseUrl as it is when the action is made.
     */
    protected final String SERVICE_URL = SERVICE_URL_DEBUG;

    protected final boolean DEBUG = false;
    protected String mToken = "";
    protected long mUserId = 0;

    public BaseAction() {

    }

    public String beanToJson(Object bean) throws Exception {
        return JsonUtils.getInstance().toJson(bean);
    }

    public String getServiceUrl() {
        return SERVICE_URL;
    }

    public String getToken() {
        return mToken;
    }

    public long getUserId() {
        return mUserId;
    }

    public <T> T jsonToBean(String json, Class<T> type) throws Exception {
        return (T)JsonUtils.getInstance().fromJson(json, type);
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    public <T> T soapToBean(SoapSerializationEnvelope soapObject, Class<T> type) throws SoapFault, Exception {
        // Same as the overload below with no array names.
        return this.soapToBean(soapObject, type, new String[0]);
    }

    /**
     * When the SOAP object or its body is null, an empty SoapObject is converted instead, so the
     * converter never receives null.
     */
    public <T> T soapToBean(SoapSerializationEnvelope soapObject, Class<T> type, String... arrayNames) throws SoapFault, Exception {
        SoapObject responseObject = new SoapObject();
        if(soapObject != null && soapObject.getResponse() != null) {
            responseObject = (SoapObject) soapObject.bodyIn;
        }

        String json = SoapJsonConverter.getInstance().soapToJson(responseObject, type, arrayNames);
        // An empty or null conversion yields null rather than an exception.
        return (json == null || json.length() == 0) ? null : this.jsonToBean(json, type);
    }
}
