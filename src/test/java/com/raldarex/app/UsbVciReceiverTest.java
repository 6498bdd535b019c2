package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A VCI plugged in by USB while the app is in the background opens the tablet start, and
 * unplugged it is reported off; other USB devices are left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbVciReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The user has left the app: its last screen has stopped. */
    @Before
    public void appInTheBackground() {
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
    }

    private UsbDevice plugIn(String action, int vendorId, int productId) {
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 2, 0, 0, "maker", "VCI", "1.0",
                new UsbConfiguration[0], "0001", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        app.sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    private boolean vciOffSent() {
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.raldarex.action.nav.diag.vci.off".equals(i.getAction()));
    }

    @Test
    public void listedVciOpensTheStartAndItsUnplugSwitchesTheVciOff() {
        for (int[] ids : new int[][]{{17999, 22615}, {1003, 9220}, {13307, 18008}}) {
            plugIn(UsbManager.ACTION_USB_DEVICE_ATTACHED, ids[0], ids[1]);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        }
        plugIn(UsbManager.ACTION_USB_DEVICE_DETACHED, 1003, 9220);
        assertTrue(vciOffSent());
    }

    @Test
    public void otherUsbDevicesAreLeftAlone() {
        plugIn(UsbManager.ACTION_USB_DEVICE_ATTACHED, 0x1234, 0x5678);
        plugIn(UsbManager.ACTION_USB_DEVICE_DETACHED, 0x1234, 0x5678);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!vciOffSent());
    }
}
