package com.raldarex.foxscan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.ToastText;
import com.raldarex.foxscan.phone.vm.AutoBindVCIVM;
import com.raldarex.vci.VciBoxLinkTest;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.error.ErrorCodeMessages;
import host.Host;
import host.VciStandIn;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

/**
 * The OBD connect screen's automatic activation opens the search screen, whose scan lists
 * the "i200" boxes in range (an adapter of another name is left out), picks the strongest once its
 * three seconds of scanning are over and asks the server to activate it; the stand-in refuses, so
 * the refusal is shown and nothing is bound. The search screen's animations never end: with the
 * choreographer paused, frames come only as the test moves device time on in bounded steps.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoBindVCIActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private VendorServer server;

    @After
    public void tearDown() {
        server.stop();
        ServerSetting.clear();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void strongestI200BoxIsChosenAndItsRefusedActivationIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ServerSetting.standIn(tmp.newFolder("files"));
        ServerSetting.signIn(server, "driver@example.com", "Secret123");
        VciStandIn.switchOn("i200FAR00001", "C0:FF:EE:00:02:01", -70, "i200FAR00001");
        VciStandIn.switchOn("i200NEAR0002", "C0:FF:EE:00:02:02", -40, "i200NEAR0002");
        VciStandIn.switchOn("OtherAdapter", "C0:FF:EE:00:02:03", -20, "OtherAdapter");
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        VciBoxLinkTest.bindService(app);

        // the OBD connect screen of an unbound phone: its automatic activation
        OBDConnectActivity connect = Robolectric.buildActivity(OBDConnectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Button automatic = findButton(connect.getWindow().getDecorView(), app.getString(R.string.btn_automatic_activation_device));
        automatic.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AutoBindVCIActivity.class.getName(), intent.getComponent().getClassName());

        ShadowChoreographer.setPaused(true);
        AutoBindVCIActivity screen = Robolectric.buildActivity(AutoBindVCIActivity.class, intent).setup().get();
        AutoBindVCIVM scan = new ViewModelProvider(screen).get(AutoBindVCIVM.class);
        await(() -> scan.getDevices().size() == 2);
        await(() -> scan.getSelectedDevice().getValue() != null);
        assertEquals("C0:FF:EE:00:02:02", scan.getSelectedDevice().getValue().getAddress());
        assertEquals("i200FAR00001", scan.getDevices().get(1).getName());
        await(() -> Host.INSTANCE.screenLines().stream().anyMatch(l -> l.contains("i200NEAR0002")));

        // two seconds on, the found box goes to the activation, which the stand-in refuses
        String refused = ErrorCodeMessages.getInstance().getMessage(app, VendorServer.REFUSED);
        await(() -> refused.equals(ToastText.latest()));
        String failed = app.getString(R.string.mine_product_register_product_failed_0);
        await(() -> Host.INSTANCE.screenLines().stream().anyMatch(l -> l.contains(failed)));
        assertNotEquals("i200NEAR0002", SerialNumberUtil.getBindSerialNumber());
    }

    private static Button findButton(android.view.View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
