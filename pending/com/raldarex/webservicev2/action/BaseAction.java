package com.raldarex.webservicev2.action;

import app.soap.SoapJsonConverter;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.h_2;
import org.ksoap2.serialization.j;

import unit.UnitChangeNotifier;

import json.JsonUtils;

public class BaseAction {
    protected static final String SERVICE_URL_DEBUG = UnitChangeNotifier.debugUrl;
    /**
     * The release URL currently points at the debug address, so every request goes to
     * UnitChangeNotifier.debugUrl.
     */
    protected static final String SERVICE_URL = SERVICE_URL_DEBUG;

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

    public <T> T soapToBean(j soapObject, Class<T> type) throws SoapFault, Exception {
        // Same as the overload below with no array names.
        return this.soapToBean(soapObject, type, new String[0]);
    }

    /**
     * When the SOAP object or its body is null, an empty h_2 is converted instead, so the
     * converter never receives null.
     */
    public <T> T soapToBean(j soapObject, Class<T> type, String... arrayNames) throws SoapFault, Exception {
        h_2 responseObject = new h_2();
        if(soapObject != null && soapObject.n() != null) {
            responseObject = (h_2) soapObject.a;
        }

        String json = SoapJsonConverter.getInstance().soapToJson(responseObject, type, arrayNames);
        // An empty or null conversion yields null rather than an exception.
        return (json == null || json.length() == 0) ? null : this.jsonToBean(json, type);
    }
}
