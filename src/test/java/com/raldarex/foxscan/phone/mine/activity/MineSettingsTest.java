package com.raldarex.foxscan.phone.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.ToastText;
import com.raldarex.foxscan.phone.mine.vm.LanguageVM;
import com.raldarex.foxscan.phone.mine.vm.MineVM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The phone's language screen (job 46) and the settings screen's clear data (job 48). */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {

    @Test
    public void pickingAnotherLanguageAsksToRestart() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        LanguageVM vm = new ViewModelProvider(activity).get(LanguageVM.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(vm.getLanguages().isEmpty());
        vm.selectLanguage(2); // German
        assertTrue(vm.getShowLanguageDialog().getValue());
        assertEquals(2, vm.getSelectedIndex());
    }

    @Test
    public void clearingDataEmptiesTheCache() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MineVM vm = new ViewModelProvider(activity).get(MineVM.class);
        File cached = new File(activity.getCacheDir(), "old-report.tmp");
        assertTrue(cached.createNewFile());

        vm.clearData();
        String done = activity.getString(R.string.clear_app_data_success);
        for (int i = 0; i < 300 && !done.equals(ToastText.latest()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(done, ToastText.latest());
        assertFalse(cached.exists());
        assertEquals("0 B", vm.getCacheSize());
    }
}
