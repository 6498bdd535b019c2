/*
 * Handles the HTTP reply of a login call. sendResponseMessage reads the raw body itself, parses it
 * into a LoginResponse and reports the outcome through the base class's send methods. The parsed
 * object is kept in mLoginResponse for getLoginResponse. A reply counts as a success only if its
 * status is below 300, its body is non-empty UTF-8 JSON and its code equals Code.CODE_SUCCESS. A
 * null response reports nothing, and a missing stream or a read error throws IOException.
 */
package com.raldarex.webservicev2.response;

import android.content.Context;
import android.text.TextUtils;

import com.raldarex.common.http.AsyncHttpResponseHandler;
import com.raldarex.common.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import json.JsonUtils;

public class LoginResponseHandler extends AsyncHttpResponseHandler {
    private static final String TAG = LoginResponseHandler.class.getSimpleName();
    private RequestParams requestParams;
    private Context context;
    /**
     * Set from the parsed body even when the server code is an error, so the caller can read its
     * message; if parsing throws, the previous value stays.
     */
    private LoginResponse mLoginResponse;

    public Context getContext() {
        return context;
    }

    public LoginResponse getLoginResponse() {
        return mLoginResponse;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    /**
     * Delegates to the JsonUtils singleton and casts its result to T unchecked; when called from
     * sendResponseMessage, any exception it raises is caught there and reported as a failure.
     */
    public <T> T jsonToBean(String json, Class<T> clazz) throws Exception {
        return (T) JsonUtils.getInstance().fromJson(json, clazz);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void sendResponseMessage(HttpResponse response) throws IOException {
        // A null response ends here with neither a success nor a failure message.
        if (response == null) {
            return;
        }
        StatusLine res_status_line = response.getStatusLine();
        HttpEntity res_entity = response.getEntity();
        // Any status of 300 or more, such as 404, is a failure that carries the reason phrase
        // bytes and an HttpResponseException; the body is not read.
        if (res_status_line.getStatusCode() >= 300) {
            sendFailureMessage(res_status_line.getStatusCode(), response.getAllHeaders(), res_status_line.getReasonPhrase().getBytes(), new HttpResponseException(res_status_line.getStatusCode(), res_status_line.getReasonPhrase()));
        } else {
            InputStream inputStream = res_entity.getContent();
            if (inputStream == null) {
                // Thrown, not reported, so the IOException reaches the caller of
                // sendResponseMessage.
                throw new IOException("Failed: null == inputStream");
            }
            // The stream is read to its end, so a long body or one in several chunks is kept whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 8];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            byte[] bytes = out.toByteArray();
            int len = bytes.length;
            // An empty body counts as a failure without an exception.
            if (len <= 0) {
                sendFailureMessage(res_status_line.getStatusCode(), response.getAllHeaders(), res_status_line.getReasonPhrase().getBytes(), null);
                return;
            }
            String responseBody = null;
            try {
                // Decodes the whole body as UTF-8.
                responseBody = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                sendFailureMessage(res_status_line.getStatusCode(), response.getAllHeaders(), res_status_line.getReasonPhrase().getBytes(), e);
                return;
            }
            if (TextUtils.isEmpty(responseBody)) {
                sendFailureMessage(res_status_line.getStatusCode(), response.getAllHeaders(), res_status_line.getReasonPhrase().getBytes(), null);
            } else {
                try {
                    mLoginResponse = jsonToBean(responseBody, LoginResponse.class);
                    if (mLoginResponse != null) {
                        // Example: a body with code 1 becomes a success whose payload is the
                        // literal bytes SUCCESS, not the JSON; the parsed object stays in
                        // mLoginResponse.
                        if (Code.CODE_SUCCESS == mLoginResponse.getCode()) {
                            sendSuccessMessage(res_status_line.getStatusCode(), response.getAllHeaders(), "SUCCESS".getBytes());
                        } else {
                            // The server code, for example -1311, takes the status-code slot and
                            // the server message takes the body slot; a null message throws
                            // NullPointerException, which the catch below reports as a failure
                            // with the HTTP status.
                            sendFailureMessage(mLoginResponse.getCode(), response.getAllHeaders(), mLoginResponse.getMessage().getBytes(), null);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendFailureMessage(res_status_line.getStatusCode(), response.getAllHeaders(), res_status_line.getReasonPhrase().getBytes(), e);
                    return;
                }
                // Reached only when parsing returns null without throwing.
                sendFailureMessage(res_status_line.getStatusCode(), response.getAllHeaders(), res_status_line.getReasonPhrase().getBytes(), null);
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        mLoginResponse = loginResponse;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }
}
