package com.raldarex.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.AppUiController;
import com.raldarex.app.MainActivity;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.foxscan.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import app.dialog.MessageDialog;
import app.storage.KvStore;
import host.Host;

/**
 * Job 45 from the settings' uninstall row (UninstallActivity, as ModuleSettingsFragment starts it):
 * the installed vehicles listed in uninstall mode; the one picked is uninstalled after the confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class UninstallActivityTest {

    private static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void pickedVehicleIsUninstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        KvStore.setChannelId(app, "AB12CD34EF567");
        // The first start of the installed app loads its vehicle catalogue.
        Host.INSTANCE.firstTabletStart();
        // The make's software as the download installs it: its version folder with Names.txt and the libraries.
        File folder = new File(StorageUtil.getVehiclesDir("AB12CD34EF567") + "BENZ");
        assertTrue(new File(folder, "V10.00").mkdirs());
        for (String file : new String[]{"Names.txt", "libBENZ.so", "libBENZ32.so", "libSTD.so", "libSTD32.so"}) {
            try (FileWriter out = new FileWriter(new File(folder, "V10.00/" + file))) {
                out.write(file.endsWith(".so") ? "library" : "{\"area\":\"EU\",\"info_list\":[]}");
            }
        }
        VehicleSoftInfo soft = new VehicleSoftInfo();
        soft.setVehicleId("BENZ");
        soft.setSerialNum("AB12CD34EF567");
        soft.setVehicleVersion("V10.00");
        soft.setVehiclesName("Benz");
        soft.setSoftLanguage(LocaleUtils.getCurrentLanguage(app));
        soft.setFilePath(new File(folder, "V10.00").getPath());
        VehicleSoftInfoTable table = VehicleSoftInfoTable.getInstance(app);
        table.insert(soft);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppUiController.getInstance().changeModule(main, SettingModuleFragment.class.getName());
        shadowOf(Looper.getMainLooper()).idle();
        SettingsHubTest.tap((ModuleSettingsFragment) SettingsHubTest.find(main.getSupportFragmentManager(), ModuleSettingsFragment.class), R.string.title_setting_uninstall_models);
        UninstallActivity screen = Robolectric.buildActivity(UninstallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Fragment list = screen.getSupportFragmentManager().findFragmentById(R.id.uninstall_vehicle_fragment);
        assertTrue(list instanceof UninstallVehicleFragment);
        // The installed vehicles are listed once the vehicle data is loaded (after the app's file scan).
        table.loadVehicleData(LocaleUtils.getCurrentLanguage(app));
        RecyclerView rows = list.getView().findViewById(R.id.carLogoRv);
        RecyclerView.ViewHolder row = await(() -> rows.getAdapter().getItemCount() == 2
                ? rows.findViewHolderForAdapterPosition(1) : null);
        TextView name = row.itemView.findViewById(R.id.tvVehicleName);
        assertEquals("Benz", name.getText().toString());

        row.itemView.performClick();
        list.getView().findViewById(R.id.uninstallBtn).performClick();
        MessageDialog confirm = await(() -> (MessageDialog) list.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageDialog).findFirst().orElse(null));
        confirm.getDialog().getWindow().getDecorView().findViewById(1).performClick();
        await(() -> !folder.exists());
        await(() -> table.queryVehicleSoftList("BENZ", "AB12CD34EF567").isEmpty());
        assertFalse(folder.exists());
    }
}
