/*
 * Adds session parameters to outgoing requests and logs them. For POST requests, a form body is
 * rebuilt as the original fields followed by user id, token and language. JSON and multipart POSTs
 * skip all of this. For other methods, the same fields are appended to the query string. After the
 * call, the response body is read once into a string and rewrapped so that later readers can still
 * read it. The request line is printed with the token hidden.
 */
package com.raldarex.businesslib.http;

import android.text.TextUtils;

import app.storage.KvStore;

import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.BaseApplication;

import java.io.IOException;

import okio.Buffer;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import product.config.ProductConfig2;

/**
 * Adds user id, token and language to every request but a JSON or multipart POST: into the form
 * body for POST, into the query for other methods. It also logs the request with the token masked.
 */
public class RequestParamsInterceptor implements Interceptor {

    /**
     * post 请求参数log查看
     */
    public static String requestBodyToString(RequestBody body) {
        // Serializes a body into a buffer and reads it back as UTF-8. A null body gives "" and an
        // IOException gives the text "did not work".
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
                return buffer.readUtf8();
            } else {
                return "";
            }
        } catch (final IOException e) {
            return "did not work";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String method = originalRequest.method();
        String requestParamsStr = "";
        // A stored id of 0 or -1 means no user, and the user_id field is then left out.
        long userId = KvStore.getKv().getLong("USER_ID", 0);
        String userToken = KvStore.getKv().getString("USER_TOKEN", "");

        Request.Builder requestBuilder = null;

        if ("POST".equals(method)) {
            // 插入并修改post参数
            RequestBody body = chain.request().body();
            boolean isJson = false;
            if (body != null) {
                MediaType mediaType = body.contentType();
                if (mediaType != null) {
                    // A JSON body, with or without the charset part, and a multipart upload are
                    // no forms: no fields can be appended to them.
                    if ("json".equals(mediaType.subtype()) || "multipart".equals(mediaType.type())) {
                        isJson = true;
                    }
                }
            }
            // JSON and multipart POSTs go through unchanged, with no parameters, timing or logging.
            if (isJson) {
                Request request = chain.request();
                return chain.proceed(request);
            }
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            // User id and token appear only when they are set; lang_code is always added, and
            // default_lang_code=en is added outside the China region.
            if ((userId != -1) && (userId != 0)) {
                formBodyBuilder.add("user_id", userId + "");
            }
            if (!TextUtils.isEmpty(userToken)) {
                formBodyBuilder.add("token", userToken);
            }
            formBodyBuilder.add("lang_code", LocaleUtils.getCurrentLanguage(BaseApplication.getApplication()));

            if(!ProductConfig2.getInstance().isChinaRegion()){
                formBodyBuilder.add("default_lang_code","en");
            }

            requestBuilder = originalRequest.newBuilder();

            // 通过原始的表单构建出新的表单
            FormBody formBody = formBodyBuilder.build();
            String params = requestBodyToString(originalRequest.body());
            // The original form text and the new fields are joined with "&" only when the original
            // is non-empty. For example, "a=1" plus "user_id=5&lang_code=en" becomes
            // "a=1&user_id=5&lang_code=en", and a null body leaves only the new fields.
            requestParamsStr = params + ((params.length() > 0) ? "&" : "") + requestBodyToString(formBody);
            // The rebuilt body is always labelled as a UTF-8 URL-encoded form, whatever type the
            // original had.
            requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), requestParamsStr));
        } else {
            // Scheme and host are set to their existing values, so only the added query parameters
            // change the URL.
            HttpUrl.Builder httpUrlBuilder = originalRequest.url()
                    .newBuilder()//申请一个Builder
                    .scheme(originalRequest.url().scheme())
                    .host(originalRequest.url().host());
            if ((userId != -1) && (userId != 0)) {
                httpUrlBuilder.addQueryParameter("user_id", userId + "");
            }
            if (!TextUtils.isEmpty(userToken)) {
                httpUrlBuilder.addQueryParameter("token", userToken);
            }
            httpUrlBuilder.addQueryParameter("lang_code", LocaleUtils.getCurrentLanguage(BaseApplication.getApplication()));

            if(!ProductConfig2.getInstance().isChinaRegion()){
                httpUrlBuilder.addQueryParameter("default_lang_code","en");
            }

            requestBuilder = originalRequest.newBuilder()//创建一个Request的Builder
                    //添加方法  和 POST请求的请求体
                    .method(originalRequest.method(), originalRequest.body())
                    //设置URL
                    .url(httpUrlBuilder.build());
        }

        // 新的请求
        Request newRequest = requestBuilder.build();

        long t1 = System.currentTimeMillis();
        Response response = chain.proceed(newRequest);
        long t2 = System.currentTimeMillis();
        // The time is measured around the rest of the chain, including the network exchange.
        long speedTime = (t2 - t1);

        MediaType mediaType = response.body().contentType();
        // Reading the body as a string consumes it, so the response is rebuilt from content at the
        // end for callers further up the chain.
        String content = response.body().string();

        int code = response.code();
        StringBuilder logStr = new StringBuilder();
        logStr.append("-------start:").append(method).append("|").append(newRequest).append("\n|").append(method.equalsIgnoreCase("POST") ? "post参数{" + requestParamsStr + "}\n|" : "");
        // 输出前隐藏 token
        String logText = logStr.toString();
        if (!TextUtils.isEmpty(userToken)) {
            // Every occurrence of the stored token in the log text is replaced before it is
            // printed.
            logText = logText.replace(userToken, "***");
        }
        System.out.println(logText);
        logStr.append("httpCode=").append(code).append(";Response:").append(content).append("\n|").append("----------End:").append(speedTime).append("毫秒----------");
        // The rebuilt body keeps the original media type and has the same bytes already read, so
        // ErrorResponseInterceptor and the converters can read it again.
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
    }
}
