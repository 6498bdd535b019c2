package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vendorserver.ServerSetting.waitFor;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.common.utils.StorageUtil;
import com.raldarex.foxscan.phone.R;
import com.raldarex.updatemodule.activity.UpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.storage.KvStore;
import host.Host;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

/**
 * The desktop's Upgrade tile opens the bulk update screen on the server stand-in. The
 * stand-in refuses every serial-number check, so the test begins behind that gate with its own
 * answer to it; the list comes from the stand-in's files. The search field filters the
 * rows, and a row's update downloads and installs its package, which then shows on the installed tab.
 */
@RunWith(RobolectricTestRunner.class)
public class BulkUpdateListTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private VendorServer server;

    @Before
    public void setUp() throws Exception {
        File files = tmp.newFolder("files");
        for (String pkg : new String[]{"CAR/BENZ/V10.10", "CAR/BENZ/V10.20", "CAR/AUDI/V3.00", "FIRMWARE/VCI200/V1.07.000"}) {
            serve(files, pkg);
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
        // mounted storage with free space, where the packages are unpacked
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 900_000, 900_000);
    }

    /** A package of the stand-in's files folder (type/make/version): a make's files under make/version, as the app unpacks them. */
    private static void serve(File files, String pkg) throws IOException {
        String[] part = pkg.split("/");
        File zip = new File(files, pkg + ".zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String lib : new String[]{"lib" + part[1] + ".so", "libSTD.so"}) {
                out.putNextEntry(new ZipEntry(part[1] + "/" + part[2] + "/" + lib));
                out.write(pkg.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    @After
    public void tearDown() {
        server.stop();
        ServerSetting.clear();
    }

    @Test
    public void theListShowsTheNewestOfEachPackageWithoutASubscription() throws Exception {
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

        // typing a make in the search field leaves only that make's row on the waiting tab
        View root = screen.getWindow().getDecorView();
        Host.INSTANCE.settle(500);
        ((EditText) screen.findViewById(R.id.etSearch)).setText("Benz");
        Host.INSTANCE.settle(500);
        assertNull("the search leaves the Audi row", row(root, "V3.00"));
        assertNull("the search leaves the firmware row", row(root, "V1.07.000"));

        // the row is laid out on the screen, and its update control downloads and installs the package
        View row = row(root, "V10.20");
        assertNotNull("the waiting tab shows no row", row);
        View control = row.findViewById(R.id.tv_status);
        Rect shown = new Rect();
        assertTrue("the row is not on screen", row.getHeight() > 0 && row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        assertTrue("the update control is not on screen", control.getGlobalVisibleRect(shown) && shown.height() == control.getHeight());
        control.performClick();
        File installed = new File(StorageUtil.getVehiclesDir("AB12CD34EF567"), "BENZ/V10.20");
        waitFor(() -> new File(installed, "libBENZ.so").isFile() && new File(installed, "libSTD.so").isFile());

        // the installed row moves to the installed tab, which shows it (with the firmware, a necessary
        // update, which the tap installs too)
        String tab = app.getString(R.string.installed) + "(2)";
        waitFor(() -> WorkshopManagerTest.text(root, tab) != null);
        WorkshopManagerTest.clickable(WorkshopManagerTest.text(root, tab)).performClick();
        Host.INSTANCE.settle(500);
        View moved = row(root, "V10.20");
        assertTrue("the installed tab does not show the row", moved != null && moved.getGlobalVisibleRect(shown) && shown.height() == moved.getHeight());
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
