package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.storage.KvStore;
import com.raldarex.common.utils.StorageUtil;
import product.config.ProductConfig2;
import vendorserver.ServerSetting;

/**
 * The tablet's system broadcasts, sent to the receiver the manifest registers. Boot opens
 * the tablet start and clears the caches (the first boot also the update downloads); shutdown
 * switches the TPMS board off.
 */
@RunWith(RobolectricTestRunner.class)
public class BootAndShutdownTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private File[] cacheFiles() throws Exception {
        File cached = new File(app.getCacheDir(), "page.tmp");
        File download = new File(StorageUtil.getUpdateCacheDir(), "BENZ_V10.20.zip");
        assertTrue(cached.createNewFile() && download.createNewFile());
        return new File[]{cached, download};
    }

    private void boot() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bootOpensTheStartAndClearsTheCacheShutdownSwitchesTheTpmsBoardOff() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        File[] first = cacheFiles();
        boot();
        ServerSetting.waitFor(() -> !KvStore.getKv().getBoolean("SP_CLEAR_CACHE_FIRST_", true));
        assertFalse(first[0].exists() || first[1].exists());

        File[] later = cacheFiles();
        boot();
        ServerSetting.waitFor(() -> !later[0].exists());
        assertTrue(later[1].exists());

        // A board on the tablet's serial port (not the legacy board, which only the device's root
        // helper powers): its port is closed with the power.
        ProductConfig2.getInstance().tpmsCommunicationMode = 1;
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        ServerSetting.waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.raldarex.tpms.action.TPMS_POWER_OFF_SERIAL_PORT".equals(i.getAction()) && app.getPackageName().equals(i.getPackage())));
    }
}
