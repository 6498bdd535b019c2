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
import router.RouterManager;

/**
 * From the settings' uninstall row (UninstallActivity, as ModuleSettingsFragment starts it):
 * the vehicles installed, scanned by the first start, listed in uninstall mode; the one picked is
 * uninstalled after the confirm.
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
        // The make's software as the download leaves it: its version folder with Names.txt, its text and the libraries.
        File folder = new File(StorageUtil.getVehiclesDir("AB12CD34EF567") + "BENZ");
        assertTrue(new File(folder, "V10.00/Res/Text").mkdirs());
        for (String file : new String[]{"Names.txt", "Res/Text/BENZ_EN.txt", "libBENZ.so", "libBENZ32.so", "libSTD.so", "libSTD32.so"}) {
            try (FileWriter out = new FileWriter(new File(folder, "V10.00/" + file))) {
                out.write(!file.equals("Names.txt") ? "library"
                        : "{\"area\":\"EU\",\"info_list\":[{\"language\":\"EN\",\"name\":\"Benz\",\"file\":\"BENZ_EN.txt\"}]}");
            }
        }
        // The first start of the installed app: its config load scans the installed software and loads its lists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.INSTANCE.firstTabletStart()).setup().get();
        AppUiController.getInstance().changeModule(main, SettingModuleFragment.class.getName());
        shadowOf(Looper.getMainLooper()).idle();
        SettingsHubTest.tap((ModuleSettingsFragment) SettingsHubTest.find(main.getSupportFragmentManager(), ModuleSettingsFragment.class), R.string.title_setting_uninstall_models);
        UninstallActivity screen = Robolectric.buildActivity(UninstallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Fragment list = screen.getSupportFragmentManager().findFragmentById(R.id.uninstall_vehicle_fragment);
        assertTrue(list instanceof UninstallVehicleFragment);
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
        await(() -> VehicleSoftInfoTable.getInstance(app).queryVehicleSoftList("BENZ", "AB12CD34EF567").isEmpty());
        assertFalse(folder.exists());
    }

    /** Each uninstall screen opens by its own route path; the special-function makes' one by "/app/UninstallSpecVehicleActivity". */
    @Test
    public void eachUninstallRouteOpensItsOwnScreen() {
        Application app = RuntimeEnvironment.getApplication();
        RouterManager.getInstance().build("/app/UninstallSpecVehicleActivity").navigation();
        assertEquals(UninstallSpecVehicleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        RouterManager.getInstance().build("/app/UninstallActivity").navigation();
        assertEquals(UninstallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
