package app.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldarex.common.utils.StorageUtil;
import com.raldarex.unit.PressureKeyHolder;
import com.raldarex.unit.UnitCategory;
import com.raldarex.unit.UnitConverManager;
import com.raldarex.unit.UnitConverter;
import com.raldarex.unit.UnitType;
import com.raldarex.webservice.model.UpdateBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.storage.KvStore;

/**
 * Diagnosis values shown in the chosen unit system, and the TPMS board firmware update decided
 * from the version in the downloaded bin file's header.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareVersionAndUnitTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @After
    public void defaultStorage() {
        StorageUtil.setCustomStorageEnabled(false);
    }

    @Test
    public void valuesAreShownInTheChosenUnits() {
        UnitConverManager.INSTANCE.createUnitMap("en");

        UnitConverter speed = UnitConverter.create("km/h", UnitType.BRITISH);
        assertEquals("mph", speed.getDisplayUnit());
        assertEquals("62.137", speed.convertText("100"));
        assertEquals("n/a", speed.convertText("n/a"));
        assertEquals("212", UnitConverter.create("°C", UnitType.BRITISH).convertText("100"));
        // a unit already in the chosen system is not converted
        assertNull(UnitConverter.create("km/h", UnitType.METRIC));

        // pressure follows the chosen pressure unit whatever the system
        KvStore.getKv().putInt(PressureKeyHolder.pressureKey, UnitCategory.Pressure.psi.getUint());
        UnitConverter pressure = UnitConverter.create("kPa", UnitType.METRIC);
        assertEquals("psi", pressure.getDisplayUnit());
        assertEquals("14.503", pressure.convertText("100"));
    }

    @Test
    public void tpmsFirmwareUpdateFollowsTheBinFileVersion() throws IOException {
        StorageUtil.storagePath = storage.getRoot().getPath();
        StorageUtil.setCustomStorageEnabled(true);
        writeBin(new File(StorageUtil.getUpdateBinDir(), "TPMS-LIB.bin"), 18, "V1.02.003");
        KvStore.getKv().putString("TPMS_APP_VERSION", "V1.01.000");

        assertEquals("V1.02.003", UpdateDataHelper.INSTANCE.resolveCurrentBinVersion("TPMS-LIB", "TPMS-LIB"));
        assertTrue(FirmwareCache.isTpmsUpdateAvailable());

        UpdateBean newer = firmware("V1.03.000");
        UpdateBean same = firmware("V1.02.003");
        List<UpdateBean> list = new ArrayList<>();
        list.add(newer);
        list.add(same);
        UpdateDataHelper.INSTANCE.updateVersionStates(list, false);
        assertEquals(UpdateBean.STATE.NOT_DOWNLOAD, newer.getState());
        assertTrue(newer.isCheck());
        assertEquals(UpdateBean.STATE.INSTALL_OK, same.getState());
        assertFalse(same.isCheck());

        // the board already runs the bin's version
        KvStore.getKv().putString("TPMS_APP_VERSION", "V1.02.003");
        assertFalse(FirmwareCache.isTpmsUpdateAvailable());

        // while a board upgrade is unfinished no current version is reported
        KvStore.getKv().putBoolean("TPMS_UPGRADE_COMPLETE", false);
        assertEquals("", UpdateDataHelper.INSTANCE.resolveCurrentBinVersion("TPMS-LIB", "TPMS-LIB"));
    }

    private static UpdateBean firmware(String version) {
        UpdateBean bean = new UpdateBean();
        bean.setSoftID("TPMS-LIB");
        bean.setName("TPMS-LIB");
        bean.setSoftType("FIRMWARE");
        bean.setVersion(version);
        return bean;
    }

    private static void writeBin(File file, int offset, String version) throws IOException {
        byte[] bin = new byte[64];
        byte[] field = version.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(field, 0, bin, offset, field.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bin);
        }
    }
}
