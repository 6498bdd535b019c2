package com.raldarex.foxscan.phone.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.raldarex.businesslib.http.HttpClientManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.ToastText;
import com.raldarex.foxscan.phone.mine.vm.AboutVM;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import api.UrlConfig;
import app.storage.KvStore;

/** The about screen against a server on the loopback address: close account (job 9), app self-update (job 44). */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private HttpServer server;
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            asked.add(path + "?" + ex.getRequestURI().getQuery());
            byte[] out = (path.endsWith("soft/upgrade_info")
                    ? "{\"code\":1,\"data\":{\"version\":\"V99.0.0\",\"downloadUrl\":\"http://127.0.0.1/app.apk\",\"upgradeDescribe\":\"Faster scans\"}}"
                    : "{\"code\":1}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        UrlConfig.setApiUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
        HttpClientManager.instance = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
        HttpClientManager.instance = null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void closingTheAccountClearsTheSessionAndTellsTheApp() throws Exception {
        KvStore.getKv().putLong("USER_ID", 7L);
        KvStore.getKv().putString("USER_TOKEN", "tok7");
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AboutVM vm = new ViewModelProvider(activity).get(AboutVM.class);

        vm.deleteAccount();
        String done = activity.getString(R.string.close_an_account_status_success);
        await(() -> done.equals(ToastText.latest()));

        assertEquals(done, ToastText.latest());
        assertTrue(asked.contains("/api/user/deleteAccount?user_id=7&token=tok7"));
        assertEquals("", KvStore.getKv().getString("USER_TOKEN", null));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "com.raldarex.broadcast.DELETEACCOUNT".equals(i.getAction())));
    }

    @Test
    public void aNewerAppVersionOffersTheUpgrade() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AboutVM vm = new ViewModelProvider(activity).get(AboutVM.class);

        vm.checkAppVersion();
        await(vm::isShowUpdateDialog);

        assertTrue(vm.isShowUpdateDialog());
        assertTrue(vm.isHasAppUpdate());
        assertEquals("Faster scans", vm.getUpgradeDescribe2().getValue());
        assertEquals("V99.0.0", KvStore.getKv().getString("KEY_REQUEST_UPGRADE_APP_VERSION", ""));
    }
}
