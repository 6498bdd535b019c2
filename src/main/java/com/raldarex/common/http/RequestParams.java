package com.raldarex.common.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

/**
 * Form parameters of a request: sent as a query string on GET, as a url-encoded form on POST, or
 * as multipart/form-data once a file is put.
 */
public class RequestParams implements Serializable {
    private final List<NameValuePair> params = new ArrayList<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public RequestParams() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            remove(key);
            params.add(new BasicNameValuePair(key, value));
        }
    }

    public void put(String key, Object value) {
        if (value != null) {
            put(key, String.valueOf(value));
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        files.put(key, file);
    }

    /** Adds a value without replacing earlier ones under the same key. */
    public void add(String key, String value) {
        if (key != null && value != null) {
            params.add(new BasicNameValuePair(key, value));
        }
    }

    public void remove(String key) {
        params.removeIf(p -> p.getName().equals(key));
        files.remove(key);
    }

    public boolean has(String key) {
        return files.containsKey(key) || params.stream().anyMatch(p -> p.getName().equals(key));
    }

    public List<NameValuePair> getParamsList() {
        return new ArrayList<>(params);
    }

    public String getParamString() {
        return URLEncodedUtils.format(params, StandardCharsets.UTF_8);
    }

    public HttpEntity getEntity() {
        if (files.isEmpty()) {
            return new UrlEncodedFormEntity(params, StandardCharsets.UTF_8);
        }
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (NameValuePair p : params) {
            builder.addTextBody(p.getName(), p.getValue(), ContentType.create("text/plain", StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, File> f : files.entrySet()) {
            builder.addBinaryBody(f.getKey(), f.getValue(), ContentType.APPLICATION_OCTET_STREAM, f.getValue().getName());
        }
        return builder.build();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getParamString());
        for (String key : files.keySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(key).append("=FILE");
        }
        return sb.toString();
    }
}
