package com.raldarex.updatemodule.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.raldarex.app.MainActivity;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.scan.service.ScanFilesService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.storage.KvStore;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

import static org.robolectric.Shadows.shadowOf;
import static vendorserver.ServerSetting.waitFor;

/** The background update check against the server stand-in, which builds its lists from a folder of package files (app update: AboutActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class UpdateChecksTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private VendorServer server;
    private File files;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        files = tmp.newFolder("files");
        server = ServerSetting.standIn(files);
        KvStore.setChannelId(app, "AB12CD34EF567");
        ServerSetting.signIn(server, "driver@example.com", "Secret123");
    }

    @After
    public void tearDown() {
        server.stop();
        ServerSetting.clear();
    }

    private File put(String path, byte[] bytes) throws Exception {
        File f = new File(files, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void firmwareCheckFetchesTheNewerPackageOfTheVci() throws Exception {
        KvStore.setDeviceName(app, "VCI200");
        File pkg = new File(tmp.getRoot(), "pkg.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pkg))) {
            zip.putNextEntry(new ZipEntry("VCI200.bin"));
            zip.write("firmware".getBytes(StandardCharsets.UTF_8));
        }
        put("FIRMWARE/VCI200/V1.06.000.zip", new byte[]{1});
        put("FIRMWARE/VCI200/V1.07.000.zip", Files.readAllBytes(pkg.toPath()));

        // the newest package is fetched and unpacked where the firmware update reads it
        ServiceController<FirmwareInfoUpdateService> service = Robolectric.buildService(FirmwareInfoUpdateService.class).create().startCommand(0, 1);
        File binDir = new File(StorageUtil.getUpdateBinDir());
        try {
            waitFor(() -> unpacked(binDir) != null);
        } finally {
            service.destroy();  // its download watcher goes with it
        }
        assertEquals("firmware", new String(Files.readAllBytes(unpacked(binDir).toPath()), StandardCharsets.UTF_8));
    }

    /** The desktop's scan of the installed software ends by starting the update count, through the action that service is registered for. */
    @Test
    public void theSoftwareScanStartsTheUpdateCount() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent scan = shadowOf(app).getNextStartedService();
        assertEquals(ScanFilesService.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildService(ScanFilesService.class, scan).create().startCommand(0, 1);
        // the scan runs on a worker thread, behind the desktop's own start-up work
        Intent started = null;
        for (int i = 0; i < 3000 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            started = shadowOf(app).getNextStartedService();
        }
        ResolveInfo service = app.getPackageManager().resolveService(started, 0);
        assertEquals(AutoUpdateService.class.getName(), service.serviceInfo.name);
    }

    private static File unpacked(File dir) {
        try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(dir.toPath())) {
            return all.map(java.nio.file.Path::toFile).filter(f -> f.getName().equals("VCI200.bin") && f.length() == 8).findFirst().orElse(null);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
