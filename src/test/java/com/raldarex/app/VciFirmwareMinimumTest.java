package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.storage.KvStore;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.foxscan.phone.activity.VCIUpgradePhoneActivityTest;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * At the first start of a version the tablet's config load deletes a stored VCI firmware bin
 * that is not above the minimum for the VCI's type; a newer one stays for the upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class VciFirmwareMinimumTest {

    @Test
    public void binNotAboveTheTypesMinimumIsDeletedANewerOneStays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
        KvStore.setChannelId(app, "AB12CD34EF567");
        // {VCI type, bin version, whether it stays}
        String[][] cases = {{"VCI200", "V1.06.012", "false"}, {"VCI200", "V1.06.013", "true"}, {"FOX200", "V1.06.013", "false"}};
        for (String[] c : cases) {
            KvStore.getKv().remove("VERSION_CODE");
            KvStore.setDeviceName(app, c[0]);
            File bin = VCIUpgradePhoneActivityTest.writeBin(c[0] + ".bin", c[0], c[1], 64);
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
            try {
                Robolectric.buildActivity(LoadConfigActivity.class).setup();
                shadowOf(Looper.getMainLooper()).idle();
            } finally {
                RxJavaPlugins.reset();
            }
            assertEquals(c[0] + " " + c[1], Boolean.parseBoolean(c[2]), bin.exists());
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
