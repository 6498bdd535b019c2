package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.dialog.MessageDialog;
import app.storage.KvStore;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.constants.AppThreads;
import com.raldarex.app.diag.SpecialFunctionModuleFragment;
import com.raldarex.app.home.HomeFragment;
import com.raldarex.app.repairdata.RepairDataListActivity;
import com.raldarex.app.setting.AboutFragment;
import com.raldarex.app.setting.ModuleSettingsFragment;
import com.raldarex.app.setting.SettingModuleFragment;
import com.raldarex.app.setting.SettingsHubTest;
import com.raldarex.app.widgets.VciUpgradeDialog;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;

/** The legacy tablet start ends on the desktop, whose tiles open their modules through AppUiController. */
@RunWith(RobolectricTestRunner.class)
public class TabletShellTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        KvStore.getKv().clear();
        FileUtil.deleteFile(StorageUtil.getPreferencesDir() + "BindSerialNumber.xml");
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
        VehicleDiagManager.getInstance().setDiagState(0);
    }

    /** A bound device of the installed version goes from the welcome screen straight to the desktop. */
    @Test
    public void boundDeviceOfTheInstalledVersionOpensTheDesktop() {
        KvStore.setDeviceName(app, "VCI_BT");
        KvStore.setChannelId(app, "AB12CD34EF567");
        KvStore.getKv().putInt("VERSION_CODE", 1);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.layout_module_container);
        assertTrue(shown instanceof HomeFragment);
        assertNotNull(tile(shown.getView(), app.getString(R.string.title_diag)));
        assertNotNull(tile(shown.getView(), app.getString(R.string.title_upgrade)));
    }

    /** The first start of a version migrates the data, then saves the version and opens the desktop. */
    @Test
    public void firstStartOfAVersionMigratesThenOpensTheDesktop() {
        KvStore.setDeviceName(app, "VCI_BT");
        KvStore.setChannelId(app, "AB12CD34EF567");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            Robolectric.buildActivity(LoadConfigActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(1, KvStore.getKv().getInt("VERSION_CODE", -1));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A desktop tile opens its module in place of the desktop; the back key pops a child page, then closes the module. */
    @Test
    public void desktopTileOpensItsModuleAndBackReturns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tile(shown(main).getView(), app.getString(R.string.title_setting)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof SettingModuleFragment);
        SettingsHubTest.tap((ModuleSettingsFragment) SettingsHubTest.find(main.getSupportFragmentManager(), ModuleSettingsFragment.class), R.string.title_about);
        assertNotNull(SettingsHubTest.find(main.getSupportFragmentManager(), AboutFragment.class));
        pressBack(main);
        assertNull(SettingsHubTest.find(main.getSupportFragmentManager(), AboutFragment.class));
        assertTrue(shown(main) instanceof SettingModuleFragment);
        // The user presses again a moment later: like the title bar's back, the key drops a second back within 1.2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        pressBack(main);
        assertTrue(shown(main) instanceof HomeFragment);
        assertFalse(main.isFinishing());
        pressBack(main);
        assertNotNull(SettingsHubTest.find(main.getSupportFragmentManager(), MessageDialog.class));
    }

    /** The device's back key, down and up, as the system sends it. */
    public static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The product's repair-data module is a desktop tile that opens the repair-data list; a portal row opens its web page. */
    @Test
    public void repairDataTileOpensThePortals() {
        KvStore.getKv().putString("KEY_PRODUCT_MODULES", "REPAIR_DATA");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tile(shown(main).getView(), app.getString(R.string.title_repair_data)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RepairDataListActivity.class.getName(), started.getComponent().getClassName());

        RepairDataListActivity list = Robolectric.buildActivity(RepairDataListActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View portal = WorkshopManagerTest.text(list.getWindow().getDecorView(), app.getString(R.string.title_all_data));
        while (!(portal.getParent() instanceof RecyclerView)) {
            portal = (View) portal.getParent();
        }
        portal.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = list.findViewById(R.id.web_view);
        assertEquals("https://www.alldata.com/", shadowOf(page).getLastLoadedUrl());
    }

    /** The tablet's maintenance key opens the special functions on the main screen, but not while a job runs. */
    @Test
    public void navigationKeyOpensItsModuleUnlessBusy() {
        KvStore.setDeviceName(app, "VCI_BT");
        KvStore.setChannelId(app, "AB12CD34EF567");
        KvStore.getKv().putInt("VERSION_CODE", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent key = new Intent("com.raldarex.action.nav.diag.maintain");
        AppThreads.isRunning = true;
        try {
            new GlobalBroadcastReceiver().onReceive(app, key);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown(main) instanceof HomeFragment);
        } finally {
            AppThreads.isRunning = false;
        }
        new GlobalBroadcastReceiver().onReceive(app, key);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof SpecialFunctionModuleFragment);
    }

    /** The module fragment the main screen shows. */
    static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.layout_module_container && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** While a diagnosis runs, a diagnosis tile shows the busy dialog and the desktop stays. */
    @Test
    public void busyDiagnosisKeepsTheDesktop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VehicleDiagManager.getInstance().setLaunchSource(0);
        VehicleDiagManager.getInstance().setDiagState(3);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.layout_module_container);
        tile(home.getView(), app.getString(R.string.title_diag)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VciUpgradeDialog));
    }

    /** The clickable tile whose title is the given text, or null. */
    static View tile(View view, String title) {
        if (view.getId() == R.id.layout_item) {
            TextView text = view.findViewById(R.id.tv_title);
            return text != null && title.contentEquals(text.getText()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tile(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
