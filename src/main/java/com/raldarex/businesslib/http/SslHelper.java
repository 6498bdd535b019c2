package com.raldarex.businesslib.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * The host-name check that the shared OkHttp client uses: the platform's default.
 */
public final class SslHelper {

    private SslHelper() {
    }

    public static HostnameVerifier hostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
