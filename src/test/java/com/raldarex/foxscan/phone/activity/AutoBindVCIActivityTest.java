package com.raldarex.foxscan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.raldarex.foxscan.phone.vm.AutoBindVCIVM;
import com.raldarex.vci.VciBoxLinkTest;

import java.time.Duration;

import host.VciStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import vendorserver.ServerSetting;

/**
 * Job 12: the search screen's scan lists the "i200" boxes in range (an adapter of another name is
 * left out) and picks the strongest once its three seconds of scanning are over.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoBindVCIActivityTest {
    @Test
    public void strongestI200BoxIsChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VciStandIn.switchOn("i200FAR00001", "C0:FF:EE:00:02:01", -70, "i200FAR00001");
        VciStandIn.switchOn("i200NEAR0002", "C0:FF:EE:00:02:02", -40, "i200NEAR0002");
        VciStandIn.switchOn("OtherAdapter", "C0:FF:EE:00:02:03", -20, "OtherAdapter");
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        VciBoxLinkTest.bindService(app);

        // The search screen's scan (its Compose animations run forever, so the screen's own
        // scan model is driven here as the screen starts it).
        AutoBindVCIVM scan = new AutoBindVCIVM();
        scan.startDiscoveryBluetoothDevices();
        ServerSetting.waitFor(() -> scan.getDevices().size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ServerSetting.waitFor(() -> scan.getSelectedDevice().getValue() != null);
        assertEquals("C0:FF:EE:00:02:02", scan.getSelectedDevice().getValue().getAddress());
        assertEquals("i200FAR00001", scan.getDevices().get(1).getName());
    }
}
