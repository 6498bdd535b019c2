package com.raldarex.app.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;


import app.storage.KvStore;
import com.raldarex.app.WorkshopManagerTest;
import com.raldarex.app.setting.SettingsHubTest;
import com.raldarex.db.scan.service.ScanFilesService;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.VciBoxLinkTest;
import com.raldarex.vci.contants.VCIState;
import host.VciStandIn;
import product.config.ProductConfig2;

/** Factory mode's test list opens the VCI test, whose polling reads the box's pin voltages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class FactoryTestToolsTest {

    @Test
    public void testListOpensTheVciTestWhichPollsTheBox() {
        VciStandIn box = VciStandIn.switchOn("i200-0001", "C0:FF:EE:00:02:00", -50, "TESTSN0001");
        VCITestFragment vciTest = openVciTest(box);
        vciTest.getView().findViewById(R.id.btn_send).performClick();
        TextView received = vciTest.getView().findViewById(R.id.vci_recv);
        for (int i = 0; i < 1500 && received.getText().length() == 0; i++) {
            WorkshopManagerTest.idle();
            SystemClock.sleep(10);
        }
        vciTest.getView().findViewById(R.id.btn_send).performClick();
        // a reply frame of the box starts with "XF"
        assertTrue(received.getText().toString(), received.getText().toString().contains(">>>>>58 46 "));
    }

    /** Connect pressed again after a disconnect, then the VCI test left: each drop is counted once, and none once left. */
    @Test
    public void vciTestCountsEachDropOnceAndNoneOnceLeft() {
        VciStandIn box = VciStandIn.switchOn("i200-0001", "C0:FF:EE:00:02:00", -50, "TESTSN0001");
        VCITestFragment vciTest = openVciTest(box);
        FragmentActivity activity = vciTest.requireActivity();
        VCIServiceManager manager = VCIServiceManager.getInstance();
        View view = vciTest.getView();
        view.findViewById(R.id.btn_disconnect).performClick();
        VciBoxLinkTest.waitFor(manager, VCIState.Closed);
        for (int i = 0; i < 2; i++) {
            view.findViewById(R.id.btn_connect).performClick();
            VciBoxLinkTest.waitFor(manager, VCIState.Opened);
            WorkshopManagerTest.idle();
            long closes = vciTest.closeCount;
            view.findViewById(R.id.btn_disconnect).performClick();
            VciBoxLinkTest.waitFor(manager, VCIState.Closed);
            WorkshopManagerTest.idle();
            assertEquals(closes + 1, vciTest.closeCount);
        }
        view.findViewById(R.id.btn_connect).performClick();
        VciBoxLinkTest.waitFor(manager, VCIState.Opened);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        WorkshopManagerTest.idle();
        assertFalse(vciTest.isAdded());
        long closes = vciTest.closeCount;
        box.switchOff();
        VciBoxLinkTest.waitFor(manager, VCIState.Closed);
        WorkshopManagerTest.idle();
        assertEquals(closes, vciTest.closeCount);
    }

    /** The single-vehicle scan starts the vehicle-software scan (ScanFilesService) and shows what it found. */
    @Test
    public void singleVehicleScanRunsTheSoftwareScanAndShowsItsResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        KvStore.getKv().clear();
        KvStore.setChannelId(app, "AB12CD34EF567");
        FactoryModelActivity activity = Robolectric.buildActivity(FactoryModelActivity.class).setup().get();
        WorkshopManagerTest.idle();
        row(activity, "单车型扫车").performClick();
        WorkshopManagerTest.idle();
        TestSearchVehicleFragment search = (TestSearchVehicleFragment) SettingsHubTest.find(activity.getSupportFragmentManager(), TestSearchVehicleFragment.class);
        search.getView().findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(app).getNextStartedService();
        assertEquals(ScanFilesService.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildService(ScanFilesService.class, scan).create().startCommand(0, 1);
        TextView found = search.getView().findViewById(R.id.tv_scan);
        for (int i = 0; i < 3000 && found.getText().length() == 0; i++) {
            WorkshopManagerTest.idle();
            Thread.sleep(10);
        }
        assertTrue(found.getText().toString(), found.getText().toString().startsWith("扫描到预置车型"));
    }

    /** The bound box linked, factory mode's test list opens the VCI test. */
    static VCITestFragment openVciTest(VciStandIn box) {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.getKv().clear();
        ProductConfig2.initialize(app, "");
        KvStore.getKv().putString("BLUETOOTH_MAC", box.device.getAddress());
        VCIServiceManager manager = VciBoxLinkTest.bindService(app);
        manager.observeVCIOpenState().blockingFirst();
        VciBoxLinkTest.waitFor(manager, VCIState.Opened);

        FactoryModelActivity activity = Robolectric.buildActivity(FactoryModelActivity.class).setup().get();
        WorkshopManagerTest.idle();
        row(activity, "界面和功能测试").performClick();
        WorkshopManagerTest.idle();
        assertNotNull(SettingsHubTest.find(activity.getSupportFragmentManager(), TestMainListFragment.class));
        row(activity, "NewVCI Test").performClick();
        WorkshopManagerTest.idle();
        return (VCITestFragment) SettingsHubTest.find(activity.getSupportFragmentManager(), VCITestFragment.class);
    }

    /** The test list's row numbered before the given title ("8.title"). */
    static View row(FactoryModelActivity activity, String title) {
        return WorkshopManagerTest.clickable(find(activity.getWindow().getDecorView(), "." + title));
    }

    static View find(View view, String suffix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(suffix)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), suffix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
