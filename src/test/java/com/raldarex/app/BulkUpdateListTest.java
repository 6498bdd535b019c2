package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vendorserver.ServerSetting.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.raldarex.foxscan.phone.R;
import com.raldarex.updatemodule.activity.UpdateActivity;
import com.raldarex.webservice.model.UpdateBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import app.storage.KvStore;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

/**
 * Job 42: the desktop's Upgrade tile opens the bulk update screen on the server stand-in. The
 * stand-in refuses every serial-number check, so the test begins behind that gate with its own
 * answer to it; the list comes from the stand-in's files.
 */
@RunWith(RobolectricTestRunner.class)
public class BulkUpdateListTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private VendorServer server;

    @Before
    public void setUp() throws Exception {
        File files = tmp.newFolder("files");
        for (String pkg : new String[]{"CAR/BENZ/V10.10.zip", "CAR/BENZ/V10.20.zip", "CAR/AUDI/V3.00.zip", "FIRMWARE/VCI200/V1.07.000.zip"}) {
            new File(files, pkg).getParentFile().mkdirs();
            Files.write(new File(files, pkg).toPath(), pkg.getBytes(StandardCharsets.UTF_8));
        }
        server = ServerSetting.standIn(files);
        KvStore.setChannelId(RuntimeEnvironment.getApplication(), "AB12CD34EF567");
        ServerSetting.signIn(server, "driver@example.com", "Secret123");
        // the list was last fetched long ago, so it is asked of the server
        KvStore.getKv().putLong("REFRESH_TIMESTAMP", 0L);
        byte[] active = "{\"code\":1,\"data\":{\"status\":4,\"user_name\":\"driver@example.com\"}}".getBytes(StandardCharsets.UTF_8);
        server.http().createContext("/VendorAndroidAppApi/serial/search_serial_info", ex -> {
            ex.sendResponseHeaders(200, active.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(active); }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        ServerSetting.clear();
    }

    @Test
    public void job42_theListShowsTheNewestOfEachPackageWithoutASubscription() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_upgrade)).performClick();
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        waitFor(() -> screen.getPendingList().size() == 3);
        List<String> rows = screen.getPendingList().stream()
                .map(b -> b.getSoftID() + " " + b.getVersion() + " " + b.getStatus()).sorted().collect(Collectors.toList());
        assertEquals(List.of("AUDI V3.00 Expired", "BENZ V10.20 Expired", "VCI200 V1.07.000 Expired"), rows);
    }
}
