package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.storage.KvStore;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.bean.DeviceInfo;
import com.raldarex.db.table.DeviceInfoTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.VciBoxLinkTest;
import com.raldarex.vci.contants.VCIState;
import host.VciStandIn;
import product.config.ProductConfig2;
import vendorserver.ServerSetting;

/**
 * The tablet's binding screen reads the serial number from the VCI over the old firmware
 * protocol and binds it; a box of another product is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BindSerialNumberTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        KvStore.getKv().clear();
        FileUtil.deleteFile(StorageUtil.getPreferencesDir() + "BindSerialNumber.xml");
    }

    /** The box in range and its link open (as the Bluetooth polling opens it), then the binding screen. */
    private BindSerialNumberActivity bindWith(String serialNumber) {
        VciStandIn box = VciStandIn.switchOn("i200-0001", "C0:FF:EE:00:03:00", -50, serialNumber);
        KvStore.getKv().putString("BLUETOOTH_MAC", box.device.getAddress());
        VCIServiceManager manager = VciBoxLinkTest.bindService(app);
        manager.observeVCIOpenState().blockingFirst();
        VciBoxLinkTest.waitFor(manager, VCIState.Opened);
        return Robolectric.buildActivity(BindSerialNumberActivity.class).setup().get();
    }

    @Test
    public void serialReadFromTheBoxIsBoundThenTheConfigLoads() throws Exception {
        BindSerialNumberActivity screen = bindWith("AB12CD34EF567");
        ServerSetting.waitFor(screen::isFinishing);
        assertEquals(LoadConfigActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("AB12CD34EF567", KvStore.getChannelId(app));
        assertEquals("I200", SerialNumberUtil.getVciType(app));
        DeviceInfo box = DeviceInfoTable.getInstance(app).queryDeviceInfoBySerialNumber("AB12CD34EF567");
        assertEquals("V1.00.000", box.getHardwareVersion());
        assertEquals("20240301", box.getProductionDate());
    }

    @Test
    public void boxOfAnotherProductIsRefused() throws Exception {
        ProductConfig2.getInstance().supportFirmwareSnPrefix = "AB";
        BindSerialNumberActivity screen = bindWith("XY12CD34EF567");
        ServerSetting.waitFor(() -> screen.state == 7);
        assertTrue(screen.messageView.getText().toString().startsWith(app.getString(R.string.device_mismatch_serialnumber_product)));
        assertEquals("", KvStore.getChannelId(app));
        assertNull(DeviceInfoTable.getInstance(app).queryDeviceInfoBySerialNumber("XY12CD34EF567"));
    }
}
