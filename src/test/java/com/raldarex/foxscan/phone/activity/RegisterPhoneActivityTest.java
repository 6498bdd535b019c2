package com.raldarex.foxscan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldarex.businesslib.http.HttpClientManager;
import com.raldarex.foxscan.phone.vm.RegisterVM;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import api.UrlConfig;
import app.storage.KvStore;
import product.config.ProductConfig2;

/** Job 7: a captcha is asked for, then the account is registered and signed in, against a server on the loopback address. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPhoneActivityTest {

    private HttpServer server;
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        server.stop(0);
        HttpClientManager.instance = null;
    }

    @Test
    public void captchaThenRegisterSignsTheNewUserIn() throws Exception {
        String account = ProductConfig2.getInstance().isChinaRegion() ? "13800138000" : "ann@example.com";
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            asked.add(path);
            byte[] out = (path.endsWith("user/login")
                    ? "{\"code\":1,\"data\":{\"user_id\":42,\"user_name\":\"" + account + "\",\"token\":\"tk42\",\"token_outtime\":4102444800000}}"
                    : "{\"code\":1}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        UrlConfig.setApiUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
        HttpClientManager.instance = null;

        RegisterPhoneActivity activity = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        RegisterVM vm = activity.getVm();
        vm.getEmail().setValue(account);
        vm.sendCode();
        for (int i = 0; i < 300 && !asked.contains("/api/tools/send_yzm"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        vm.getCaptcha().setValue("1234");
        vm.getPassword().setValue("abc12345");
        vm.getConfirmPassword().setValue("abc12345");
        vm.getProtocolAccepted().setValue(true);
        vm.register();
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(asked.contains("/api/user/register"));
        assertTrue(activity.isFinishing());
        assertEquals("tk42", KvStore.getKv().getString("USER_TOKEN", ""));
        assertEquals(42L, KvStore.getKv().getLong("USER_ID", 0));
    }
}
