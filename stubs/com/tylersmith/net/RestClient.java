// Stand-in for the unpublished com.tylersmith.net REST helper (not served by any registry):
// only the members the app calls, written from its callers. It does the real request over
// HttpURLConnection: parameters go into the query string on GET and into a url-encoded form on
// POST, unless a JSON body was set.
package com.tylersmith.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RestClient {
    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final int apiFlag;
    private final List<String[]> params = new ArrayList<>();
    private String jsonString;
    private int responseCode;
    private String errorMessage;
    private String response;

    public RestClient(String url) {
        this(url, 0);
    }

    /** apiFlag tells which outside API the caller means; the request itself is the same. */
    public RestClient(String url, int apiFlag) {
        this.url = url;
        this.apiFlag = apiFlag;
    }

    public void addParam(String name, String value) {
        params.add(new String[]{name, value});
    }

    public void setJSONString(String json) {
        this.jsonString = json;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getResponse() {
        return response;
    }

    private String encodedParams() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                    .append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
        }
        return sb.toString();
    }

    public void execute(RequestMethod method) throws Exception {
        String query = encodedParams();
        String target = url;
        byte[] body = null;
        String contentType = null;
        if (method == RequestMethod.GET) {
            if (!query.isEmpty()) {
                target += (url.contains("?") ? "&" : "?") + query;
            }
        } else if (jsonString != null) {
            if (!query.isEmpty()) {
                target += (url.contains("?") ? "&" : "?") + query;
            }
            body = jsonString.getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=utf-8";
        } else {
            body = query.getBytes(StandardCharsets.UTF_8);
            contentType = "application/x-www-form-urlencoded; charset=utf-8";
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method.name());
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            responseCode = conn.getResponseCode();
            errorMessage = conn.getResponseMessage();
            InputStream in = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response = in == null ? null : readAll(in);
        } finally {
            conn.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
