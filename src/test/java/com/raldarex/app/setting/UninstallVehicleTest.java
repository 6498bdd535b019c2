package com.raldarex.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import app.storage.KvStore;
import com.raldarex.app.setting.presenters.UninstallVehicleVM;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.LocalFileManagerUtil;
import com.raldarex.db.bean.VehicleInfo;
import com.raldarex.db.bean.VehicleInfoExtra;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.VehicleSoftInfoTable;

/** Job 45: uninstalling a vehicle software removes its folder and its installed-software rows. */
@RunWith(RobolectricTestRunner.class)
public class UninstallVehicleTest {

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void selectedVehicleIsUninstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        KvStore.setChannelId(app, "AB12CD34EF567");
        File folder = new File(StorageUtil.getVehiclesDir("AB12CD34EF567") + "BENZ");
        assertTrue(new File(folder, "V10.00").mkdirs());
        VehicleSoftInfo soft = new VehicleSoftInfo();
        soft.setVehicleId("BENZ");
        soft.setSerialNum("AB12CD34EF567");
        soft.setVehicleVersion("V10.00");
        soft.setVehiclesName("Benz");
        soft.setSoftLanguage("EN");
        VehicleSoftInfoTable table = VehicleSoftInfoTable.getInstance(app);
        table.insert(soft);
        VehicleInfoExtra benz = VehicleInfoExtra.newInstance(new VehicleInfo());
        benz.setVehicleId("BENZ");
        benz.setSerialNumber("AB12CD34EF567");
        benz.setVehicleText("Benz");
        benz.setKey("B");
        LocalFileManagerUtil.vehicleInfoExtras_ALL.add(benz);

        UninstallVehicleActivity screen = Robolectric.buildActivity(UninstallVehicleActivity.class).setup().get();
        UninstallVehicleVM vm = screen.getVm();
        await(() -> vm.getItems().size() == 1);
        assertEquals("Benz", vm.getItems().get(0).getVehicleText());

        vm.clickItem(0);
        await(vm::getAnySelected);
        vm.showMessageDialog();
        vm.hideMessageDialog();
        vm.startDelete();
        await(() -> !folder.exists());
        await(() -> table.queryVehicleSoftList("BENZ", "AB12CD34EF567").isEmpty());
        assertFalse(folder.exists());
    }
}
