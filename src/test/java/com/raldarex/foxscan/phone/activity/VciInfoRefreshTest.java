package com.raldarex.foxscan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.KvStore;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.db.bean.DeviceInfo;
import com.raldarex.db.table.DeviceInfoTable;
import com.raldarex.foxscan.phone.vm.MainActivityVM;
import com.raldarex.updatemodule.service.FirmwareInfoUpdateService;
import com.raldarex.vci.VciBoxLinkTest;
import host.VciStandIn;
import vendorserver.ServerSetting;

/**
 * When the bound VCI connects, the home screen reads its type, firmware and manufacture
 * date into the device table, starts the firmware check, and a box left in its bootloader is told.
 */
@RunWith(RobolectricTestRunner.class)
public class VciInfoRefreshTest {
    private static final String SN = "AB12CD34EF567";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void boundBoxInRange() {
        KvStore.getKv().clear();
        SerialNumberUtil.saveBindSerialNumber(app, SN);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    private MainActivity startWith(VciStandIn box) {
        KvStore.getKv().putString("BLUETOOTH_MAC", box.device.getAddress());
        VciBoxLinkTest.bindService(app);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void connectedBoxInfoIsStoredAndTheFirmwareCheckStarts() throws Exception {
        startWith(VciStandIn.switchOn("i200-0001", "C0:FF:EE:00:04:00", -50, SN));
        ServerSetting.waitFor(() -> DeviceInfoTable.getInstance(app).queryDeviceInfoBySerialNumber(SN) != null);
        DeviceInfo box = DeviceInfoTable.getInstance(app).queryDeviceInfoBySerialNumber(SN);
        assertEquals("V1.00.000", box.getHardwareVersion());
        assertEquals("20240301", box.getProductionDate());
        assertEquals("I200", SerialNumberUtil.getVciType(app));
        boolean checkStarted = false;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            checkStarted |= FirmwareInfoUpdateService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(checkStarted);
    }

    @Test
    public void boxInItsBootloaderIsShownAsSuch() throws Exception {
        VciStandIn box = VciStandIn.switchOn("i200-0001", "C0:FF:EE:00:04:01", -50, SN);
        box.bootMode = true;
        MainActivity main = startWith(box);
        ServerSetting.waitFor(() -> main.getMainViewModel().getTipState() == MainActivityVM.TipEnum.TIP_VCI_BOOT);
    }
}
