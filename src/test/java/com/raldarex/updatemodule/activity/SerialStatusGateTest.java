package com.raldarex.updatemodule.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.raldarex.app.AppUiController;
import com.raldarex.app.MainActivity;
import com.raldarex.businesslib.http.HttpClientManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.storage.KvStore;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Dispatcher;

/**
 * The serial-number status gate of the update screen the desktop's Upgrade module (code 9) opens,
 * on the server stand-in with the test's own answers to the check and the list: the software list
 * is asked for only when the serial number is active (code 1, status 4) and bound to the signed-in
 * user.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialStatusGateTest {

    private static final String SERIAL = "/VendorAndroidAppApi/serial/search_serial_info";
    private static final String SOFTWARE = "/VendorAndroidAppApi/user/soft_search";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private VendorServer server;
    private MainActivity main;
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private volatile String serialAnswer;

    @Before
    public void setUp() throws Exception {
        server = ServerSetting.standIn(tmp.newFolder("files"));
        for (String path : new String[]{SERIAL, SOFTWARE}) {
            server.http().createContext(path, ex -> {
                asked.add(path);
                byte[] out = (SERIAL.equals(path) ? serialAnswer : "{\"code\":1,\"data\":[]}").getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(out); }
            });
        }
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        KvStore.setChannelId(RuntimeEnvironment.getApplication(), "AB12CD34EF567");
        ServerSetting.signIn(server, "tom", "Secret123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
        ServerSetting.clear();
    }

    /** Opens the screen with the server's answer to the serial-number check; returns the paths asked for once all is settled. */
    private List<String> open(String answer) throws InterruptedException {
        asked.clear();
        serialAnswer = answer;
        // the list was last fetched long ago, so an active serial number asks the server for it
        KvStore.getKv().putLong("REFRESH_TIMESTAMP", 0L);
        AppUiController.getInstance().openModule(main, 9);
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(UpdateActivity.class, update).setup();
        Dispatcher calls = HttpClientManager.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0, quiet = 0; i < 500 && quiet < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = !asked.isEmpty() && calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(10);
        }
        return asked;
    }

    @Test
    public void softwareIsAskedForOnlyWithAnActiveSerialNumberOfTheSignedInUser() throws Exception {
        assertEquals(Arrays.asList(SERIAL, SOFTWARE), open("{\"code\":1,\"data\":{\"status\":4,\"user_name\":\"tom\"}}"));
        // another user: login; not activated: registration; any other status: no permission
        assertEquals(Arrays.asList(SERIAL), open("{\"code\":1,\"data\":{\"status\":4,\"user_name\":\"ann\"}}"));
        assertEquals(Arrays.asList(SERIAL), open("{\"code\":1,\"data\":{\"status\":3,\"user_name\":\"tom\"}}"));
        assertEquals(Arrays.asList(SERIAL), open("{\"code\":1,\"data\":{\"status\":2,\"user_name\":\"tom\"}}"));
        assertEquals(Arrays.asList(SERIAL), open("{\"code\":-1412,\"data\":{\"status\":4,\"user_name\":\"tom\"}}"));
    }
}
