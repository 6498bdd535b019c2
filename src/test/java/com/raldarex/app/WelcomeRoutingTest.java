package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.storage.KvStore;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.common.utils.StorageUtil;

/** The welcome screen routes an unbound device to serial binding, a bound one of a new version to the config load. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeRoutingTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        KvStore.getKv().clear();
        FileUtil.deleteFile(StorageUtil.getPreferencesDir() + "BindSerialNumber.xml");
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
    }

    private String routedTo() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void unboundDeviceIsSentToSerialBinding() {
        assertEquals(BindSerialNumberActivity.class.getName(), routedTo());
    }

    @Test
    public void boundDeviceOfANewVersionLoadsTheConfig() {
        KvStore.setDeviceName(app, "VCI_BT");
        KvStore.setChannelId(app, "AB12CD34EF567");
        assertEquals(LoadConfigActivity.class.getName(), routedTo());
        assertEquals("AB12CD34EF567", KvStore.getChannelId(app));
    }
}
