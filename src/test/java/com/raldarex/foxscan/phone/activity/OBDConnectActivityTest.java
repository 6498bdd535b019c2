package com.raldarex.foxscan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.VCIService;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.contants.VCIState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.storage.KvStore;
import host.VciStandIn;

/**
 * With a bound VCI in range, the OBD connect screen's start button closes the screen,
 * tells the home screen a vehicle is being added, and its polling links the box.
 */
@RunWith(RobolectricTestRunner.class)
public class OBDConnectActivityTest {
    private static final String SN = "FX200A1234567";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startLinksTheBoundVciAndHandsBackToTheHomeScreen() throws Exception {
        KvStore.getKv().clear();
        SerialNumberUtil.saveBindSerialNumber(app, SN);
        KvStore.getKv().putString("USER_TOKEN", "token");
        KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", System.currentTimeMillis() / 1000 + 3600);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        VciStandIn box = VciStandIn.switchOn("i200-0001", "C0:FF:EE:00:14:00", -50, SN);
        KvStore.getKv().putString("BLUETOOTH_MAC", box.device.getAddress());
        // the VCI service as the system binds it, once the app asks for it
        VCIService service = Robolectric.buildService(VCIService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VCIService.class), service.onBind(null));
        List<Boolean> bindEvents = new ArrayList<>();
        LiveEventBus.get("LIVEEVENTBUS_SEND_EOBD_APP_VEHICLE_BIND", Boolean.class).observeForever(bindEvents::add);

        OBDConnectActivity activity = Robolectric.buildActivity(OBDConnectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Button> buttons = new ArrayList<>();
        collectButtons(activity.getWindow().getDecorView(), buttons);
        Button start = null;
        for (Button button : buttons) {
            if (button.getText().toString().equals(app.getString(R.string.btn_obd_bind_start))) start = button;
            // manual activation is for a phone with no bound VCI
            if (button.getText().toString().equals(app.getString(R.string.btn_manual_activation_device))) {
                assertNotEquals(View.VISIBLE, button.getVisibility());
            }
        }
        assertNotNull(buttons.toString(), start);
        assertFalse(VCIServiceManager.getInstance().isServiceConnected());
        start.performClick();

        // the screen's step polls the box at the bound address until its link is open
        for (int i = 0; i < 200 && VCIServiceManager.getInstance().getVCIState() != VCIState.Opened; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(VCIState.Opened, VCIServiceManager.getInstance().getVCIState());
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList(true), bindEvents);
    }

    private static void collectButtons(View view, List<Button> buttons) {
        if (view instanceof Button) {
            buttons.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
