package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vendorserver.ServerSetting.waitFor;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import app.storage.KvStore;
import host.Host;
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
    /** The download requests the app sends (the stand-in serves no soft/download: it answers 404 to them, as here). */
    private final List<String> downloads = new CopyOnWriteArrayList<>();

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
        server.http().createContext("/VendorAndroidAppApi/soft/download", ex -> {
            downloads.add(ex.getRequestURI().getRawQuery());
            ex.sendResponseHeaders(404, -1);
            ex.close();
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

        // the waiting tab's row of the firmware is laid out on the screen, and its update control starts its download
        Host.INSTANCE.settle(500);
        View row = row(screen.getWindow().getDecorView(), "V1.07.000");
        assertNotNull("the waiting tab shows no row", row);
        View control = row.findViewById(R.id.tv_status);
        Rect shown = new Rect();
        assertTrue("the row is not on screen", row.getHeight() > 0 && row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        assertTrue("the update control is not on screen", control.getGlobalVisibleRect(shown) && shown.height() == control.getHeight());
        control.performClick();
        waitFor(() -> !downloads.isEmpty());
        UpdateBean firmware = screen.getPendingList().stream().filter(b -> b.getSoftID().equals("VCI200")).findFirst().get();
        assertTrue(downloads.get(0), downloads.get(0).contains("serial_number=AB12CD34EF567") && downloads.get(0).endsWith("&id=" + firmware.getVersionID()));
    }

    /** The list row (a child of a RecyclerView) that shows the given text, or null. */
    private static View row(View root, String text) {
        View view = WorkshopManagerTest.text(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }
}
