package com.raldarex.foxscan.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.UrlConfig;
import app.callback.CallbackRegistry;
import app.injection.FXPhoneAppInjector;
import com.raldarex.businesslib.constans.Constans;
import download.DownloadConfig;

/** The manifest's Application starts: its onCreate sets up DI, server URLs, downloads and callbacks. */
@RunWith(RobolectricTestRunner.class)
public class FXPhoneAppStartTest {

    @Test
    public void onCreateSetsUpTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FXPhoneApp);
        assertSame(app, FXPhoneApp.getApplication());
        assertSame(app, com.raldarex.app.FXApplication.getApplication());
        assertTrue(((FXPhoneApp) app).generatedComponent() instanceof FXPhoneAppInjector);
        assertEquals(Constans.getApiUrl(), UrlConfig.getBaseUrl());
        assertEquals(Constans.getServerUrl(), UrlConfig.serverUrl);
        assertEquals(app.getExternalCacheDir().getAbsolutePath() + "/download/zip", DownloadConfig.getDefault().getDir());
        assertTrue(CallbackRegistry.getInstance().getMessageSink() instanceof account.VehicleHistorySync);
    }
}
