package com.raldarex.updatemodule.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.raldarex.businesslib.bean.AppInfoBean;
import com.raldarex.businesslib.http.ApiServiceProvider;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.downloadlib.DownloadEntry;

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
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.storage.KvStore;
import download.DownloadManager2;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

import static vendorserver.ServerSetting.waitFor;

/** Update checks against the server stand-in, which builds its lists from a folder of package files. */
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
    public void job43_firmwareCheckFetchesTheNewerPackageOfTheVci() throws Exception {
        KvStore.setDeviceName(app, "VCI200");
        File pkg = new File(tmp.getRoot(), "pkg.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pkg))) {
            zip.putNextEntry(new ZipEntry("VCI200.bin"));
            zip.write("firmware".getBytes(StandardCharsets.UTF_8));
        }
        put("FIRMWARE/VCI200/V1.06.000.zip", new byte[]{1});
        byte[] newest = Files.readAllBytes(put("FIRMWARE/VCI200/V1.07.000.zip", Files.readAllBytes(pkg.toPath())).toPath());

        Robolectric.buildService(FirmwareInfoUpdateService.class).create().startCommand(0, 1);
        String lang = LocaleUtils.getCurrentLanguage(app);
        waitFor(() -> {
            DownloadEntry e = DownloadManager2.queryEntry("VCI200", lang, "MAIN", "V1.07.000", "AB12CD34EF567");
            return e != null && e.state == DownloadEntry.State.DONE;
        });
        DownloadEntry got = DownloadManager2.queryEntry("VCI200", lang, "MAIN", "V1.07.000", "AB12CD34EF567");
        assertArrayEquals(newest, Files.readAllBytes(got.getFile().toPath()));
    }

    @Test
    public void job44_appUpdateOffersTheNewestPackage() throws Exception {
        put("apk/i200APP/V1.5.0.apk", new byte[]{1});
        byte[] apk = "newest apk".getBytes(StandardCharsets.UTF_8);
        put("apk/i200APP/V2.0.0.apk", apk);
        ApiServiceProvider provider = new ApiServiceProvider();
        AppInfoBean info = provider.createApiService(provider.getRetrofit2()).getUpgradeInfo("V1.0.0", "1", "i200APP").execute().body().getData();
        assertEquals("V2.0.0", info.getVersion());

        DownloadManager2.start(DownloadEntry.obtain("999999", info.getDownloadUrl(), "i200APP", info.getVersion(), "en", "APP", "MAIN", "AB12CD34EF567"));
        waitFor(() -> DownloadManager2.queryEntry("i200APP", "en", "MAIN", "V2.0.0", "AB12CD34EF567").state == DownloadEntry.State.DONE);
        assertArrayEquals(apk, Files.readAllBytes(DownloadManager2.queryEntry("i200APP", "en", "MAIN", "V2.0.0", "AB12CD34EF567").getFile().toPath()));
    }
}
