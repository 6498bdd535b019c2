/*
 * Holds the process-wide Retrofit and OkHttp clients and builds them lazily on first use.
 * getApiService creates SerialUpdateApi from getRetrofit, which uses getOkHttpClient, so the first
 * API call builds the whole chain. The client runs three application interceptors in order: a
 * request rebuild, ErrorResponseInterceptor and RequestParamsInterceptor. The innermost one adds
 * parameters and logs, and the error check sees its response on the way back. TLS uses the
 * platform's default X.509 trust manager.
 */
package com.raldarex.businesslib.http;

import api.UrlConfig;
import app.api.SerialUpdateApi;
import app.log.Logger;


import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClientManager {
    // 单例实例
    public static volatile HttpClientManager instance;

    // Retrofit 实例
    public Retrofit retrofit;
    public OkHttpClient okHttpClient;
    // private, so that Kotlin callers of apiService go through getApiService, which makes it
    private SerialUpdateApi apiService;

    // 基础 URL: the app's REST base, which the Application sets from Constans.getApiUrl() at start
    public final String baseUrl = UrlConfig.getBaseUrl();

    /**
     * 获取单例实例
     *
     * @return HttpClientManager 实例
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    public SerialUpdateApi getApiService() {
        if (apiService == null) {
            apiService = getRetrofit().create(SerialUpdateApi.class);
        }
        return apiService;
    }

    /**
     * 重新构建请求后继续执行
     */
    public final Interceptor createRequestRebuildInterceptor() {
        return chain -> chain.proceed(
                chain.request().newBuilder().build()
        );
    }

    /**
     * 获取 OkHttpClient 实例
     *
     * @return OkHttpClient 实例
     */
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // OkHttp runs application interceptors in the order they are added, so a request
            // passes the rebuild step, then the error interceptor, then the parameter interceptor.
            OkHttpClient.Builder builder = new OkHttpClient()
                            .newBuilder()
                    .addInterceptor(createRequestRebuildInterceptor())       // 请求重构在前
                    .addInterceptor(new ErrorResponseInterceptor());         // 响应数据解析在后
            builder.addInterceptor(new RequestParamsInterceptor());              //参数处理与log输出
            // Connect, read and write timeouts are each 90 seconds.
            builder.connectTimeout(90, TimeUnit.SECONDS) // 90 秒
                    .readTimeout(90, TimeUnit.SECONDS)    // 90 秒
                    .writeTimeout(90, TimeUnit.SECONDS);

            // 使用系统默认证书校验的 SSL Socket 工厂
            try {
                X509TrustManager trustManager = defaultTrustManager();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (GeneralSecurityException e) {
                // A missing TLS algorithm or trust manager becomes an unchecked exception, so the
                // first network call fails instead of running without TLS setup.
                throw new IllegalStateException(e);
            }

            // 设置自定义主机名验证
            builder.hostnameVerifier(SslHelper.hostnameVerifier());

            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory use the system's default trusted CA set.
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        // This is reached only when the platform offers no X509TrustManager.
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * 获取 Retrofit 实例
     *
     * @return Retrofit 实例
     */
    public Retrofit getRetrofit() {
        // The converter factory parses JSON with Gson, and the call adapter factory returns RxJava
        // 3 types.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .client(getOkHttpClient())
                    .build();
            Logger.debug("RetrofitClient", "baseUrl = " + baseUrl);
        }
        return retrofit;
    }
}
