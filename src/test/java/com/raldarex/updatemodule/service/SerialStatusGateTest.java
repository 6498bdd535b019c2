package com.raldarex.updatemodule.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.raldarex.businesslib.http.HttpClientManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import api.UrlConfig;
import okhttp3.Dispatcher;
import app.storage.KvStore;
import product.config.ProductConfig2;

/** The serial-number status gate before the background update check, against a server on the loopback address. */
@RunWith(RobolectricTestRunner.class)
public class SerialStatusGateTest {

    private static final String SERIAL = "/api/serial/search_serial_info";
    private static final String SOFTWARE = "/api/user/soft_search_v2";
    private HttpServer server;
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private volatile String serialAnswer;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            asked.add(path);
            byte[] out = (SERIAL.equals(path) ? serialAnswer : "{\"code\":1,\"data\":[]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        UrlConfig.setApiUrl("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/api/");
        HttpClientManager.instance = null;

        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ProductConfig2.initialize(app, null);
        KvStore.setChannelId(app, "AB12CD34EF567");
        KvStore.setDeviceName(app, "FOXVCI");
        KvStore.getKv().putString("USER_TOKEN", "t0k3n");
        KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", System.currentTimeMillis() / 1000 + 3600);
    }

    @After
    public void tearDown() {
        server.stop(0);
        HttpClientManager.instance = null;
    }

    /** Runs the service's check, then waits until the client's calls (made on its own threads) are done. */
    private List<String> check(String answer) throws InterruptedException {
        asked.clear();
        serialAnswer = answer;
        KvStore.getKv().putLong("REFRESH_TIMESTAMP", 0L);
        Robolectric.buildService(AutoUpdateService.class).create().get().onHandleIntent(new Intent());
        Dispatcher calls = HttpClientManager.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 500 && (asked.isEmpty() || calls.runningCallsCount() + calls.queuedCallsCount() > 0); i++) {
            Thread.sleep(10);
        }
        return asked;
    }

    @Test
    public void softwareIsLookedUpOnlyForAnActivatedSerialNumber() throws Exception {
        assertEquals(Arrays.asList(SERIAL, SOFTWARE), check("{\"code\":1,\"data\":{\"status\":4}}"));
        assertEquals(Arrays.asList(SERIAL), check("{\"code\":1,\"data\":{\"status\":3}}"));
        assertEquals(Arrays.asList(SERIAL), check("{\"code\":-1412,\"data\":{\"status\":4}}"));
    }
}
