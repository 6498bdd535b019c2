package com.raldarex.foxscan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import app.storage.KvStore;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.bean.DeviceInfo;
import com.raldarex.db.table.DeviceInfoTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.mine.activity.AboutActivity;
import com.raldarex.foxscan.phone.mine.vm.AboutVM;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.VciBoxLinkTest;
import com.raldarex.vci.contants.VCIState;
import host.Host;
import host.VciStandIn;
import product.config.ProductConfig2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The VCI firmware upgrade, from the about screen's hardware-version row, which offers it
 * when the bin file is newer than the box: the upgrade screen puts the box in boot mode, sends the
 * new version, the length, the CRC32 and every block of the bin file, and the box comes back in
 * app mode with the new version; a bin built for another product is refused before anything is
 * sent. The upgrade screen's animations never end: with the choreographer paused, frames come
 * only as the test moves device time on in bounded steps.
 */
@RunWith(RobolectricTestRunner.class)
public class VCIUpgradePhoneActivityTest {
    private static final String SN = "AB12CD34EF567";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AboutActivity> about;
    private ActivityController<VCIUpgradePhoneActivity> upgrade;

    /** A firmware bin as the server serves it, saved in the update-bin folder as binName. */
    public static File writeBin(String binName, String productType, String version, int bodyLength) throws Exception {
        byte[] body = new byte[bodyLength];
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 7);
        byte[] padded = Arrays.copyOf(body, (bodyLength + 3) / 4 * 4);
        Arrays.fill(padded, bodyLength, padded.length, (byte) 0xFF);
        CRC32 crc = new CRC32();
        crc.update(padded);
        byte[] header = new byte[64];
        ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).putInt((int) crc.getValue());
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        for (String field : new String[]{productType, version}) {
            fields.write(field.length());
            fields.write(field.getBytes(StandardCharsets.UTF_8));
        }
        fields.write(0xFF);
        System.arraycopy(fields.toByteArray(), 0, header, 16, fields.size());
        File bin = new File(StorageUtil.getUpdateBinDir() + binName);
        try (FileOutputStream out = new FileOutputStream(bin)) {
            out.write(header);
            out.write(body);
        }
        return bin;
    }

    /** The bound box, connected, as the home screen leaves it: its type and firmware in the device table. */
    private VciStandIn connectedBox() throws InterruptedException {
        KvStore.getKv().clear();
        ProductConfig2.initialize(app, "");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        SerialNumberUtil.saveBindSerialNumber(app, SN);
        SerialNumberUtil.saveVciType(app, "I200");
        KvStore.setDeviceName(app, "I200");
        VciStandIn box = VciStandIn.switchOn("i200UPG00001", "C0:FF:EE:00:02:10", -50, SN);
        KvStore.getKv().putString("BLUETOOTH_MAC", box.device.getAddress());
        VCIServiceManager manager = VciBoxLinkTest.bindService(app);
        manager.observeVCIOpenState().blockingFirst();
        VciBoxLinkTest.waitFor(manager, VCIState.Opened);
        DeviceInfo info = new DeviceInfo();
        info.setSerialNumber(SN);
        info.setHardwareVersion(box.version);
        DeviceInfoTable.getInstance(app).update(info);
        return box;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static boolean shows(String text) {
        return Host.INSTANCE.screenLines().stream().anyMatch(line -> line.contains(text));
    }

    /**
     * Both screens are closed and their last frames run before the next test: Compose's main
     * dispatcher must not be left waiting on a frame that the looper reset drops.
     */
    @After
    public void closeScreens() {
        if (upgrade != null) upgrade.pause().stop().destroy();
        if (about != null) about.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The about screen's hardware-version row, tapped once it offers the upgrade; opens the upgrade screen it starts. */
    private void upgradeFromAbout() throws InterruptedException {
        about = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutVM vm = new ViewModelProvider(about.get()).get(AboutVM.class);
        await(vm::isHasVciUpdate);
        Host.INSTANCE.click(app.getString(R.string.about_hardware_version));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VCIUpgradePhoneActivity.class.getName(), started.getComponent().getClassName());
        ShadowChoreographer.setPaused(true);
        upgrade = Robolectric.buildActivity(VCIUpgradePhoneActivity.class, started).setup();
    }

    @Test
    public void newerFirmwareIsWrittenAndTheBoxReportsIt() throws Exception {
        VciStandIn box = connectedBox();
        File bin = writeBin("I200.bin", "I200", "V1.01.000", 1000);

        upgradeFromAbout();
        await(() -> shows(app.getString(R.string.vci_upgrade_success)));
        assertEquals("V1.01.000", box.version);
        assertEquals(false, box.bootMode);
        await(() -> !bin.exists());
        assertEquals("V1.01.000", DeviceInfoTable.getInstance(app).queryDeviceInfoBySerialNumber(SN).getHardwareVersion());
    }

    @Test
    public void aTwoDigitMinorVersionIsNewerThanAOneDigitOne() throws Exception {
        VciStandIn box = connectedBox();
        box.version = "V1.9.000";
        DeviceInfo info = DeviceInfoTable.getInstance(app).queryDeviceInfoBySerialNumber(SN);
        info.setHardwareVersion(box.version);
        DeviceInfoTable.getInstance(app).update(info);
        writeBin("I200.bin", "I200", "V1.10.000", 1000);

        upgradeFromAbout();
        await(() -> shows(app.getString(R.string.vci_upgrade_success)));
        assertEquals("V1.10.000", box.version);
    }

    @Test
    public void aBinWhoseHeaderCarriesMoreAfterItsCrcIsWritten() throws Exception {
        VciStandIn box = connectedBox();
        File bin = writeBin("I200.bin", "I200", "V1.01.000", 1000);
        try (RandomAccessFile header = new RandomAccessFile(bin, "rw")) {
            header.seek(4);
            header.write(new byte[]{1, 2, 3, 4});
        }

        upgradeFromAbout();
        await(() -> shows(app.getString(R.string.vci_upgrade_success)));
        assertEquals("V1.01.000", box.version);
    }

    @Test
    public void firmwareOfAnotherProductIsRefused() throws Exception {
        VciStandIn box = connectedBox();
        writeBin("I200.bin", "FOX200", "V2.00.000", 1000);

        upgradeFromAbout();
        await(() -> shows(app.getString(R.string.vci_upgrade_product_type_error)));
        assertTrue(shows(app.getString(R.string.vci_upgrade_retry)));
        assertEquals("V1.00.000", box.version);
        assertEquals(false, box.bootMode);
    }
}
