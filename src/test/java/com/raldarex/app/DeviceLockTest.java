package com.raldarex.app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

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

import java.io.File;
import java.nio.file.Files;

import app.dialog.DeviceLockDialog;
import app.storage.KvStore;
import com.raldarex.app.diag.SpecialFunctionModuleFragment;
import com.raldarex.app.home.HomeFragment;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.diag.VehicleDiagManager;
import product.config.ProductConfig2;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

/** A lock the server holds for an online-only device blocks the main screen and its navigation keys. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLockTest {
    private static final String SN = "AB12CD34EF567";
    private static final Intent MAINTAIN_KEY = new Intent("com.raldarex.action.nav.diag.maintain");
    @Rule
    public TemporaryFolder files = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private VendorServer server;

    @Before
    public void boundOnlineOnlyDevice() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        server = ServerSetting.standIn(files.getRoot());
        FileUtil.deleteFile(StorageUtil.getPreferencesDir() + "BindSerialNumber.xml");
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
        KvStore.setDeviceName(app, "VCI_BT");
        KvStore.setChannelId(app, SN);
        KvStore.getKv().putInt("VERSION_CODE", 1);
        KvStore.getKv().putInt("KEY_DEVICE_LOCK_STATE", 0);
        ProductConfig2.getInstance().onlineOnly = true;
        VehicleDiagManager.getInstance().setDiagState(0);
    }

    @After
    public void stop() {
        server.stop();
        ServerSetting.clear();
    }

    private static DeviceLockDialog lockDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceLockDialog) return (DeviceLockDialog) f;
        }
        return null;
    }

    private void pressKey() {
        new GlobalBroadcastReceiver().onReceive(app, MAINTAIN_KEY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockBlocksTheKeysUntilTheServerLiftsIt() throws Exception {
        File locks = new File(files.getRoot(), "locks.txt");
        Files.write(locks.toPath(), (SN + "\n").getBytes());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerSetting.waitFor(() -> lockDialog(main) != null);
        pressKey();
        assertTrue(TabletShellTest.shown(main) instanceof HomeFragment);

        // asked again once the server has lifted it, the dialog says so; closed, the keys work again
        Files.write(locks.toPath(), new byte[0]);
        ((View) lockDialog(main).buttonViews.get(1)).performClick();
        ServerSetting.waitFor(() -> !DeviceLockDialog.isLocked());
        ((View) lockDialog(main).buttonViews.get(1)).performClick();
        pressKey();
        assertTrue(TabletShellTest.shown(main) instanceof SpecialFunctionModuleFragment);
    }

    @Test
    public void deviceTheServerHoldsNoLockForIsNotLocked() throws Exception {
        Files.write(new File(files.getRoot(), "locks.txt").toPath(), "OTHER00000001\n".getBytes());
        KvStore.getKv().putInt("KEY_DEVICE_LOCK_STATE", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerSetting.waitFor(() -> !DeviceLockDialog.isLocked());
        assertNull(lockDialog(main));
    }
}
