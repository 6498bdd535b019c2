package api;

/**
 * Where the app's servers are: the REST API base (the web service actions append their paths to
 * it), the server root and the default server root. The Application sets them at start from
 * Constans; nothing is fixed here.
 */
public final class UrlConfig {
    public static volatile String baseUrl;
    public static volatile String serverUrl;
    public static volatile String defaultServerUrl;

    private UrlConfig() {
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setApiUrl(String apiUrl) {
        baseUrl = apiUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void setDefaultServerUrl(String url) {
        defaultServerUrl = url;
    }
}
