package com.raldarex.foxscan.phone.vm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import app.storage.KvStore;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.VciBoxLinkTest;
import com.raldarex.vci.contants.VCIState;
import host.VciStandIn;
import product.config.ProductConfig2;
import vendorserver.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 17: the VCI firmware upgrade the phone's upgrade screen runs: the box is put in boot mode,
 * takes the new version, the length, the CRC32 and every block of the bin file, and comes back in
 * app mode with the new version; a bin built for another product is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class VCIUpgradeVMTest {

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

    private static VciStandIn connectedBox(Application app) {
        KvStore.getKv().clear();
        ProductConfig2.initialize(app, "");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        VciStandIn box = VciStandIn.switchOn("i200UPG00001", "C0:FF:EE:00:02:10", -50, "TESTSN0002");
        KvStore.getKv().putString("BLUETOOTH_MAC", box.device.getAddress());
        VCIServiceManager manager = VciBoxLinkTest.bindService(app);
        manager.observeVCIOpenState().blockingFirst();
        VciBoxLinkTest.waitFor(manager, VCIState.Opened);
        KvStore.setDeviceName(app, "I200");
        return box;
    }

    @Test
    public void newerFirmwareIsWrittenAndTheBoxReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VciStandIn box = connectedBox(app);
        File bin = writeBin("I200.bin", "I200", "V1.01.000", 1000);

        VCIUpgradeVM upgrade = new VCIUpgradeVM();
        upgrade.upgrade(true);
        ServerSetting.waitFor(() -> upgrade.getMode() == VCIUpgradeVM.VCIUpgradeMode.SUCCESS
                || upgrade.getMode() == VCIUpgradeVM.VCIUpgradeMode.FAILED);
        assertEquals(VCIUpgradeVM.VCIUpgradeMode.SUCCESS, upgrade.getMode());
        assertEquals(1f, upgrade.getProgress(), 0f);
        assertEquals("V1.01.000", box.version);
        assertEquals(false, box.bootMode);
        ServerSetting.waitFor(() -> !bin.exists());
    }

    @Test
    public void firmwareOfAnotherProductIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VciStandIn box = connectedBox(app);
        writeBin("I200.bin", "FOX200", "V2.00.000", 1000);

        VCIUpgradeVM upgrade = new VCIUpgradeVM();
        upgrade.upgrade(true);
        ServerSetting.waitFor(() -> upgrade.getMode() == VCIUpgradeVM.VCIUpgradeMode.FAILED);
        assertEquals(app.getString(com.raldarex.foxscan.phone.R.string.vci_upgrade_product_type_error), upgrade.getStatusText());
        assertEquals("V1.00.000", box.version);
        assertEquals(false, box.bootMode);
    }
}
