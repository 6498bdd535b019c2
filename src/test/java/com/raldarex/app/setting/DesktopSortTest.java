package com.raldarex.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.dialog.MessageDialog;
import app.storage.KvStore;
import com.raldarex.app.AppUiController;
import com.raldarex.app.MainActivity;
import com.raldarex.app.home.DesktopModule;
import com.raldarex.foxscan.phone.R;

/** From the settings' desktop order row, a module dragged to a new place keeps that place once the order is saved. */
@RunWith(RobolectricTestRunner.class)
public class DesktopSortTest {

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void savedOrderIsTheDesktopOrder() {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.getKv().clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppUiController.getInstance().changeModule(main, SettingModuleFragment.class.getName());
        shadowOf(Looper.getMainLooper()).idle();
        SettingsHubTest.tap((ModuleSettingsFragment) SettingsHubTest.find(main.getSupportFragmentManager(), ModuleSettingsFragment.class), R.string.title_desktop_module_sort);
        DesktopSortSettingActivity screen = Robolectric.buildActivity(DesktopSortSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<DesktopModule> before = DesktopModule.loadDesktopModules(app);
        DesktopModule second = before.get(1);
        DesktopModule third = before.get(2);
        RecyclerView list = screen.findViewById(R.id.lrv_common);
        assertEquals(before.size(), list.getAdapter().getItemCount());
        // Once Glide has loaded the modules' icons, several rows are still laid out on the tablet's screen.
        int rows = SettingsHubTest.rowsOnceImagesLoad(list, R.id.img, R.id.imgBG);
        assertTrue("rows laid out: " + rows + ", the first " + list.getChildAt(0).getHeight() + " px high", rows >= 3);
        for (int i = 0; i < rows; i++) {
            SettingsHubTest.wholeText(list.getChildAt(i), R.id.deskTopName);
        }

        screen.adapter.moveItem(1, 2);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog confirm = (MessageDialog) SettingsHubTest.find(screen.getSupportFragmentManager(), MessageDialog.class);
        assertNotNull(confirm);
        confirm.getDialog().getWindow().getDecorView().findViewById(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<DesktopModule> after = DesktopModule.loadDesktopModules(app);
        assertEquals(third, after.get(1));
        assertEquals(second, after.get(2));
    }
}
