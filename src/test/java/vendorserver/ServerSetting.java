package vendorserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import api.UrlConfig;
import app.storage.KvStore;
import com.raldarex.businesslib.bean.LoginBean;
import com.raldarex.businesslib.http.ApiServiceProvider;
import com.raldarex.common.utils.HashUtils;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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

    /** Starts the server stand-in on a free loopback port, serving the given folder, and points the app at it, signed out. */
    public static VendorServer standIn(File files) throws IOException {
        VendorServer server = new VendorServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), files).start();
        pointAt(server.root());
        // the key-value store outlives a test: start signed out
        KvStore.getKv().putString("USER_NAME", "");
        KvStore.getKv().putString("USER_TOKEN", "");
        KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", 0);
        KvStore.getKv().putLong("USER_ID", 0);
        return server;
    }

    /** A user of the stand-in, signed in through the app's API, with the session stored as the log-in screen stores it. */
    public static LoginBean signIn(VendorServer server, String name, String password) throws IOException {
        server.addUser(name, name, password);
        ApiServiceProvider provider = new ApiServiceProvider();
        LoginBean user = provider.createApiService(provider.getRetrofit2()).login(name, HashUtils.md5Hex(password)).execute().body().getData();
        KvStore.getKv().putString("USER_NAME", user.getUser_name());
        KvStore.getKv().putString("USER_TOKEN", user.getToken());
        KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", user.getToken_outtime());
        KvStore.getKv().putLong("USER_ID", user.getUser_id());
        return user;
    }

    /** Lets the main looper run until done holds (at most ten seconds). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static void clear() {
        System.clearProperty("foxscan.server");
        HttpClientManager.instance = null;
    }
}
