package com.raldarex.foxscan.phone.binddevice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.raldarex.businesslib.http.HttpClientManager;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.foxscan.phone.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.raldarex.foxscan.phone.ToastText;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import api.UrlConfig;

/**
 * Job 11: a serial number typed on the manual tab goes to the server's activation, which refuses;
 * the screen shows the refusal for the server's code and binds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivateBindingDeviceActivityTest {

    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        HttpClientManager.instance = null;
    }

    @Test
    public void refusedActivationIsShownAndNothingIsBound() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] out = (path.endsWith("user/pro_search") ? "{\"code\":1,\"data\":{\"lists\":[]}}"
                    : "{\"code\":-1409}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        UrlConfig.setApiUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
        HttpClientManager.instance = null;

        ActivateBindingDeviceActivity activity = Robolectric.buildActivity(ActivateBindingDeviceActivity.class).setup().get();
        activity.viewPager2.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.fragments.get(1).requireView();
        ((EditText) page.findViewById(R.id.serialNumberEt)).setText("i200Q7W8E9R0T");
        page.findViewById(R.id.toScanCodeBtn).performClick();

        String refused = activity.getString(R.string.mine_product_register_product_failed_2);
        for (int i = 0; i < 300 && !refused.equals(ToastText.latest()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(refused, ToastText.latest());
        assertNotEquals("i200Q7W8E9R0T", SerialNumberUtil.getBindSerialNumber());
    }
}
