/*
 * Asks the server for a download address and parses its JSON reply instead of saving a file.
 * sendResponseMessage reads the whole body, decodes it as UTF-8 and maps it onto
 * DownloadURLResponse. When the code is 1, it stores the trimmed URL, the overtime value and the
 * sign bytes in this handler and sends a success message; otherwise it sends a failure. onSuccess
 * does nothing, so the parsed result is exposed only through getUrl, getSign and getOverTime. The
 * listener receives only onStart and onFailure, and both are suppressed after setInterrupt(true).
 */
package com.raldarex.download;

import android.content.Context;
import android.text.TextUtils;

import com.raldarex.common.http.AsyncHttpResponseHandler;
import com.raldarex.common.http.RequestParams;
import com.raldarex.webservicev2.response.DownloadURLData;
import com.raldarex.webservicev2.response.DownloadURLResponse;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import json.JsonUtils;
import app.log.Logger;

public class GetURLResponseHandler extends AsyncHttpResponseHandler {
	private static final String TAG = GetURLResponseHandler.class.getSimpleName();
    private Context context;
    /**
     * 调用者定义的ID，下载结束后，用于回调时区分不同的下载
     */
    private String id;
    /**
     * 下载链接
     */
    private String url;
    /**
     * 请求参数
     */
    private RequestParams requestParams;
    
    /**
     * 下载监听
     */
    private OnDownloadListener downloadListener = null;
    
    /**
     * 延迟时间
     */
    private int delayTime;
    
    /**
     * byte[] 消息
     */
	private byte[] messages = null;
	
	/**
     * byte[] 服务器返回的签名信息
     */
	private byte[] sign = null;
    
	/**
	 * long 服务器返回的超时时间
	 */
	private long overTime;
	
	/**
     * 是否停止下载
     */
    private boolean isInterrupt = false;

    /**
     * GetURLParam
     */
    private GetURLParam getURLParam = null;

    /**
     * Finish and progress events are not passed to the listener; only the base class sees them.
     */
    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
    }

    //开始下载
    @Override
    public void onStart() {
        super.onStart();
        if (null != downloadListener && !isInterrupt) {
            downloadListener.onStart(getId());
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The message uses the error text when there is one and otherwise decodes the body. For
        // the failures sent below without an error, that body is the reason phrase or the server's
        // message.
        Logger.debug("sdsdsdsdsdsdsdssd", TAG + "    onFailure statusCode = " + statusCode);

        if (downloadListener != null && !isInterrupt) {
            String msg = null != error ? error.getMessage() : new String(responseBody);
            downloadListener.onFailure(getId(), statusCode, "geturl onFailure--> " + msg);
        }
    }
    
    //	@Param getURLParams 获取下载地址的参数（ID、URL、请求参数、下载监听、延迟时间）
    public GetURLResponseHandler (GetURLParam getURLParams) {
        // A null param leaves the listener and id unset, so no callback is forwarded. getURLParam
        // keeps the whole object for getGetURLParam.
        if (getURLParams != null) {
        		this.getURLParam = getURLParams;
            this.context = getURLParams.getContext();
            this.id = getURLParams.getId();
            this.url = getURLParams.getUrl();
            this.requestParams = getURLParams.getRequestParams();
            this.downloadListener = getURLParams.getDownloadListener();
            this.delayTime = getURLParams.getDelayTime();
        }
    }

    //解析服务器返回的下载地址、超时时间和签名
    @Override
    public void sendResponseMessage (HttpResponse response) throws IOException {
        if(response == null) {
            return;
        }
      
        StatusLine status = response.getStatusLine();
        HttpEntity entity = response.getEntity();

        // Redirects and error statuses fail before the body is read.
        if(status.getStatusCode() >= 300) {
            sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), status.getReasonPhrase().getBytes(), new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
            return;
        }
        
        InputStream inputStream = entity.getContent();
        if (inputStream == null) {
    		throw new IOException("Failed: null == inputStream");
        }
        
        byte[] result = new byte[8 * 1024];
        // The whole reply is read in 8 KiB chunks until the end of the stream.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int readCount;
        while ((readCount = inputStream.read(result)) != -1) {
            buffer.write(result, 0, readCount);
        }
        int size = buffer.size();
        result = buffer.toByteArray();
        // An empty body is reported with a null error, so onFailure uses the reason phrase bytes
        // as its message.
        if(size <= 0) {
            sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), status.getReasonPhrase().getBytes(), null);
            return;
        }
        
        String json = null;
        try {
            // Exactly the size bytes read are decoded.
            json = new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), status.getReasonPhrase().getBytes(), e);
            return;
        }
        
        // An empty decoded string is reported the same way as an empty body.
        if(TextUtils.isEmpty(json)) {
            sendFailureMessage(status.getStatusCode(),response.getAllHeaders(), status.getReasonPhrase().getBytes(), null);
            return;
        }
        
        try {
        	// Parsing, field access and the success or failure message all run inside this try.
        	// Any exception here, such as a null value from getSign, is reported as a failure with
        	// the HTTP status.
        	DownloadURLResponse urlResponse = jsonToBean(json, DownloadURLResponse.class);
        	if(urlResponse != null) {
        		// Code 1 is the only success value. Any other code is passed on as the failure
        		// status, with the server's message as the body.
        		if (1 == urlResponse.getCode()) {
        			DownloadURLData urlData = urlResponse.getData();

					// With code 1 but no data object, success is still sent. In that case url
					// stays the address copied from the param, and overTime and sign keep their
					// earlier values.
					if (urlData != null) {
						url = urlData.getUrl();
						if (!TextUtils.isEmpty(url)) {
							// Surrounding whitespace is trimmed from a non-empty URL; an empty or
							// null value is stored as is.
							url = url.trim();
						}
						overTime = urlData.getOvertime();
						sign = urlData.getSign().getBytes();
					}

                    sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), "SUCCESS".getBytes());
                } else {
        			sendFailureMessage(urlResponse.getCode(), response.getAllHeaders(), urlResponse.getMessage().getBytes(), null);
        		}
        	} else {
        		sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), status.getReasonPhrase().getBytes(), null);
        		return;
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        	sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), status.getReasonPhrase().getBytes(), e);
            return;
        }
	}
    
    /**
     * Delegates to the shared JsonUtils instance; a null result is turned into a failure by
     * sendResponseMessage.
     */
    public <T> T jsonToBean(String json, Class<T> requestClass) throws HttpException {
    	return JsonUtils.getInstance().fromJson(json, requestClass);
    }

	public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * After a successful reply this holds the server's download address rather than the URL copied
     * from GetURLParam.
     */
    public String getUrl() {
    	return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

	public boolean isInterrupt() {
		return isInterrupt;
	}

	public void setInterrupt(boolean isInterrupt) {
		this.isInterrupt = isInterrupt;
	}
	
	public int getDelayTime() {
		return delayTime;
	}

	public GetURLResponseHandler setDelayTime(int delayTime) {
		this.delayTime = delayTime;
		return this;
	}

	public byte[] getMessages() {
		return messages;
	}

	public void setMessages(byte[] messages) {
		this.messages = messages;
	}

	public byte[] getSign() {
		return sign;
	}

	public void setSign(byte[] sign) {
		this.sign = sign;
	}
	
	public long getOverTime() {
		return overTime;
	}

	public void setOverTime(long overTime) {
		this.overTime = overTime;
	}

    public GetURLParam getGetURLParam() {
        return getURLParam;
    }

    public void setGetURLParam(GetURLParam getURLParam) {
        this.getURLParam = getURLParam;
    }
}
