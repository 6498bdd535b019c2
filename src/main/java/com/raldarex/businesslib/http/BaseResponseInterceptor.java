/*
 * Template for OkHttp interceptors that read the response body as text. intercept proceeds with
 * the request and loads the whole body into memory. It un-gzips a clone when Content-Encoding is
 * gzip, decodes the text with the body's charset or UTF-8, and hands the result to
 * parseResponseBody along with the URL and a background flag. The response returned by the
 * subclass replaces the original; when there is no body, the body is empty or reading fails, the
 * original response is returned.
 */
package com.raldarex.businesslib.http;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 基础响应拦截器，提供模板方法用于解析响应体
 */
public abstract class BaseResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final String backgroundHeader = request.header("isBackgroundRequest");
        // A request counts as background only when its isBackgroundRequest header is exactly "1".
        final boolean isBackground = !TextUtils.isEmpty(backgroundHeader) && "1".equals(backgroundHeader);

        final String url =  request.url().toString();
        final Response response = chain.proceed(request);
        try {
            final ResponseBody responseBody = response.body();
            if (null != responseBody) {
                final long contentLength = responseBody.contentLength();
                final BufferedSource source = responseBody.source();
                // Asking for Long.MAX_VALUE bytes buffers the entire body, or stops at its end,
                // before it is inspected.
                source.request(Long.MAX_VALUE);

                Buffer buffer = source.getBuffer();
                String bodyEncoding = response.headers().get("Content-Encoding");

                if ("gzip".equals(bodyEncoding)) {
                    // 解压 gzip 响应体
                    GzipSource gzipSource = new GzipSource(buffer.clone());
                    buffer = new Buffer();
                    buffer.writeAll(gzipSource);
                }

                MediaType contentType = responseBody.contentType();
                Charset charset;
                if (null != contentType && null != contentType.charset(StandardCharsets.UTF_8)) {
                    charset = contentType.charset(StandardCharsets.UTF_8);
                } else {
                    charset = StandardCharsets.UTF_8;
                }
                // A content length of 0 skips parsing, while -1 (unknown length) is still parsed.
                if (null != charset && 0 != contentLength) {
                    final String bodyString = buffer.clone().readString(charset);
                    return parseResponseBody(response, url, bodyString, isBackground);
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, and the unchanged response is returned.
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 解析响应体，子类实现
     * @param response 原始响应
     * @param url      请求 URL
     * @param bodyString 响应体字符串
     * @param isBackground 是否后台请求
     * @return 处理后的响应
     */
    public abstract Response parseResponseBody(Response response,
                                               String url,
                                               String bodyString,
                                               boolean isBackground);
}
