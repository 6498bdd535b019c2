package com.raldarex.vci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import app.storage.KvStore;
import app.vci.PinVoltageParser;
import ble.BluetoothLeVCIAdapter;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.vehicle.hvci.FirmwareHelper;
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIFirmwareCMD;
import host.VciStandIn;
import product.config.ProductConfig2;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The VCI link over Bluetooth LE with the bound box in range: the service connects to the stored
 * address, the box's type, firmware, serial number and pin voltages come back through the app's
 * commands, and a lost link is reported as closed.
 */
@RunWith(RobolectricTestRunner.class)
public class VciBoxLinkTest {

    public static VCIServiceManager bindService(Application app) {
        VCIService service = Robolectric.buildService(VCIService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VCIService.class), service.onBind(null));
        VCIServiceManager manager = VCIServiceManager.getInstance();
        manager.bindVCIService(app);
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    public static void waitFor(VCIServiceManager manager, VCIState state) {
        for (int i = 0; i < 200 && manager.getVCIState() != state; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        assertEquals(state, manager.getVCIState());
    }

    @Test
    public void boundBoxConnectsAnswersAndDrops() {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.getKv().clear();
        ProductConfig2.initialize(app, "");
        VciStandIn box = VciStandIn.switchOn("i200-0001", "C0:FF:EE:00:02:00", -50, "TESTSN0001");
        KvStore.getKv().putString("BLUETOOTH_MAC", box.device.getAddress());
        VCIServiceManager manager = bindService(app);

        manager.observeVCIOpenState().blockingFirst();
        waitFor(manager, VCIState.Opened);

        FirmwareHelper helper = FirmwareHelper.getInstance();
        assertEquals("I200", helper.getProductType(true, 3));
        assertEquals("V1.00.000", helper.getFirmwareVersion(true, "I200", 1));
        assertEquals("TESTSN0001", helper.getHardwareVersion(true, "I200", 1));
        assertEquals(false, helper.isInBootloader(true, "I200", 1));
        assertEquals(12.6f, new MVCIFirmwareCMD(1).readFloatValue(16), 0.001f);

        box.switchOff();
        waitFor(manager, VCIState.Closed);

        // Back in range: the next open connects again.
        manager.observeVCIOpenState().blockingFirst();
        waitFor(manager, VCIState.Opened);
        assertEquals("I200", helper.getProductType(true, 3));
    }

    /** A box switched on, bound as the VCI and linked through a fresh service manager. */
    private static VCIServiceManager linkedBox(Application app, String name, String address, String serialNumber) {
        KvStore.getKv().clear();
        ProductConfig2.initialize(app, "");
        VCIServiceManager.instance = null;
        VciStandIn box = VciStandIn.switchOn(name, address, -50, serialNumber);
        KvStore.getKv().putString("BLUETOOTH_MAC", box.device.getAddress());
        VCIServiceManager manager = bindService(app);
        manager.observeVCIOpenState().blockingFirst();
        waitFor(manager, VCIState.Opened);
        return manager;
    }

    /** Another Bluetooth device (a headset, say) dropping its link leaves the box's link open. */
    @Test
    public void anotherDevicesDropKeepsTheBoxLinked() {
        Application app = RuntimeEnvironment.getApplication();
        VCIServiceManager manager = linkedBox(app, "i200-0002", "C0:FF:EE:00:02:01", "TESTSN0002");

        BluetoothDevice headset = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter().getRemoteDevice("00:11:22:33:44:55");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VCIState.Opened, manager.getVCIState());
        assertEquals("I200", FirmwareHelper.getInstance().getProductType(true, 3));
    }

    /**
     * More than ten replies the box sends while nothing reads them neither hold up the link's
     * callbacks nor get lost: each waits for the reader. Written straight to the adapter, as no
     * screen sends without reading its reply.
     */
    @Test
    public void repliesLeftUnreadWaitForTheReader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VCIServiceManager manager = linkedBox(app, "i200-0003", "C0:FF:EE:00:02:02", "TESTSN0003");

        BluetoothLeVCIAdapter ble = (BluetoothLeVCIAdapter) manager.getDevice(COMMUNICATION_TYPE.BLUETOOTH_LE.getType());
        Thread writer = new Thread(() -> {
            for (int i = 0; i < 12; i++) {
                byte[] query = PinVoltageParser.buildVoltageQuery();
                ble.write(query, query.length, 1000);
            }
        });
        writer.setDaemon(true);
        writer.start();
        writer.join(5000);
        assertFalse(writer.isAlive());
        byte[] reply = new byte[64];
        for (int i = 0; i < 12; i++) {
            assertTrue(ble.read(reply, reply.length, 1000) > 0);
            assertEquals("XF", new String(reply, 0, 2, StandardCharsets.US_ASCII));
        }
    }
}
