package vendorserver;

import api.UrlConfig;
import com.raldarex.businesslib.constans.Constans;
import com.raldarex.businesslib.http.HttpClientManager;

/**
 * For tests: sets the app's one server setting (the system property "foxscan.server") to a root on
 * this machine after the Application has started, and takes the addresses again as the start does.
 */
public final class ServerSetting {
    private ServerSetting() {
    }

    public static void pointAt(String root) {
        System.setProperty("foxscan.server", root);
        UrlConfig.setApiUrl(Constans.getApiUrl());
        UrlConfig.setServerUrl(Constans.getServerUrl());
        UrlConfig.setDefaultServerUrl(Constans.getDefaultServerUrl());
        HttpClientManager.instance = null;
    }

    public static void clear() {
        System.clearProperty("foxscan.server");
        HttpClientManager.instance = null;
    }
}
