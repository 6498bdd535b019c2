package com.raldarex.foxscan.phone.mine.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.ToastText;
import com.raldarex.foxscan.phone.mine.vm.AboutVM;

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
import java.io.InputStream;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import vendorserver.ServerSetting;
import vendorserver.VendorServer;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.storage.KvStore;
import host.Host;

/** The about screen on the server stand-in: close account, app self-update. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private VendorServer server;
    private File files;

    @Before
    public void setUp() throws Exception {
        files = tmp.newFolder("files");
        server = ServerSetting.standIn(files);
    }

    @After
    public void tearDown() {
        server.stop();
        ServerSetting.clear();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void closingTheAccountClearsTheSessionAndTellsTheApp() throws Exception {
        ServerSetting.signIn(server, "driver@example.com", "Secret123");
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Host.INSTANCE.settle(500);

        // the close-account row asks first; its OK closes the account
        Host.INSTANCE.click(activity.getString(R.string.close_an_account));
        Host.INSTANCE.settle(500);
        assertTrue(Host.INSTANCE.screenLines().contains("text: " + activity.getString(R.string.close_an_account_tips)));
        Host.INSTANCE.click(activity.getString(R.string.ok));
        String done = activity.getString(R.string.close_an_account_status_success);
        await(() -> done.equals(ToastText.latest()));

        assertEquals(done, ToastText.latest());
        assertFalse(server.users.containsKey("driver@example.com"));
        assertEquals("", KvStore.getKv().getString("USER_TOKEN", null));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "com.raldarex.broadcast.DELETEACCOUNT".equals(i.getAction())));
    }

    @Test
    public void aNewerAppVersionOffersTheUpgrade() throws Exception {
        new File(files, "apk/i200APP").mkdirs();
        byte[] apk = {1, 2, 3};
        Files.write(new File(files, "apk/i200APP/V99.0.0.apk").toPath(), apk);
        Files.write(new File(files, "apk/i200APP/V99.0.0.txt").toPath(), "Faster scans".getBytes(StandardCharsets.UTF_8));
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AboutVM vm = new ViewModelProvider(activity).get(AboutVM.class);

        // the screen asks the server when it opens; the version row asks again
        Host.INSTANCE.click(activity.getString(R.string.title_version_update));
        await(vm::isShowUpdateDialog);

        assertTrue(Host.INSTANCE.screenLines().contains("text: Faster scans"));
        assertTrue(vm.isHasAppUpdate());
        assertEquals("Faster scans", vm.getUpgradeDescribe2().getValue());
        assertEquals("V99.0.0", KvStore.getKv().getString("KEY_REQUEST_UPGRADE_APP_VERSION", ""));

        // upgrading downloads the package and hands it to the installer
        Host.INSTANCE.click(activity.getString(R.string.ok));
        Application app = RuntimeEnvironment.getApplication();
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        try (InputStream in = app.getContentResolver().openInputStream(install[0].getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    /**
     * A caller hands the screen an update's address and notes (no screen of the app does so yet, so
     * the test opens it with them); the server's version query knows no newer package. OK on the
     * offer downloads the handed package to the installer.
     */
    @Test
    public void anUpgradeHandedToTheScreenDownloads() throws Exception {
        new File(files, "APP/i200APP").mkdirs();
        byte[] apk = {4, 5, 6};
        Files.write(new File(files, "APP/i200APP/V99.0.0.apk").toPath(), apk);
        Application app = RuntimeEnvironment.getApplication();
        // the device lets the app install packages and has its download provider
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(app.getPackageManager()).addPackage("com.android.providers.downloads");
        Intent open = new Intent(app, AboutActivity.class)
                .putExtra("AppURL", server.root() + "files/APP/i200APP/V99.0.0.apk").putExtra("AppUpdateInfo", "Faster scans");
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        Host.INSTANCE.settle(500);

        Host.INSTANCE.click(activity.getString(R.string.title_version_update));
        Host.INSTANCE.settle(500);
        assertTrue(Host.INSTANCE.screenLines().toString(), Host.INSTANCE.screenLines().contains("text: Faster scans"));
        Host.INSTANCE.click(activity.getString(R.string.ok));
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        try (InputStream in = app.getContentResolver().openInputStream(install[0].getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }
}
