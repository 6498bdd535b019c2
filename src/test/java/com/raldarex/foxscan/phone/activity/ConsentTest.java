package com.raldarex.foxscan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.dialog.MessageDialog;
import app.storage.KvStore;
import com.raldarex.app.setting.SettingsHubTest;
import com.raldarex.foxscan.phone.R;
import host.Host;
import product.config.ProductConfig2;

/**
 * Consent asked before use. In the China region the phone's start first asks for agreement to
 * the privacy terms; the tablet's main screen asks to accept the disclaimer until it is accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newDevice() {
        KvStore.getKv().clear();
    }

    private boolean shows(int text) {
        return Host.INSTANCE.screenLines().stream().anyMatch(line -> line.endsWith(" " + app.getString(text)));
    }

    @Test
    public void chinaRegionStartAsksForThePrivacyTermsFirst() {
        // A device on a Chinese network, whose region the product reads as the app starts.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("cn");
        ProductConfig2.initialize(app, ProductConfig2.diagType);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        assertNull(Host.INSTANCE.settle(1000));
        assertTrue(Host.INSTANCE.screenLines().toString(), shows(R.string.title_user_info_protection_tip));
        Host.INSTANCE.click(app.getString(R.string.disagree));
        assertTrue(first.get().isFinishing());
        assertNull(Host.INSTANCE.settle(1000));
        assertFalse(KvStore.getKv().getBoolean("TIP_USER_READ_POLICY", false));
        first.pause().stop().destroy();

        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Host.INSTANCE.settle(500);
        Host.INSTANCE.click(app.getString(R.string.agree));
        assertEquals(MainActivity.class.getName(), Host.INSTANCE.settle(3000).getComponent().getClassName());
        assertTrue(KvStore.getKv().getBoolean("TIP_USER_READ_POLICY", false));
    }

    @Test
    public void tabletMainScreenAsksForTheDisclaimerUntilAccepted() {
        ActivityController<com.raldarex.app.MainActivity> first = Robolectric.buildActivity(com.raldarex.app.MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.INSTANCE.screenLines().toString(), shows(R.string.prompt_tip_disclaimer));
        MessageDialog declined = (MessageDialog) SettingsHubTest.find(first.get().getSupportFragmentManager(), MessageDialog.class);
        SettingsHubTest.click(declined.getDialog().getWindow().getDecorView(), app.getString(R.string.mine_product_no));
        assertTrue(first.get().isFinishing());
        assertFalse(KvStore.getKv().getBoolean("APP_USE_DISCLAIMER", false));
        first.pause().stop().destroy();

        com.raldarex.app.MainActivity main = Robolectric.buildActivity(com.raldarex.app.MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog accepted = (MessageDialog) SettingsHubTest.find(main.getSupportFragmentManager(), MessageDialog.class);
        SettingsHubTest.click(accepted.getDialog().getWindow().getDecorView(), app.getString(R.string.mine_product_yes));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KvStore.getKv().getBoolean("APP_USE_DISCLAIMER", false));
        assertFalse(main.isFinishing() || shows(R.string.prompt_tip_disclaimer));

        Robolectric.buildActivity(com.raldarex.app.MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shows(R.string.prompt_tip_disclaimer));
    }
}
