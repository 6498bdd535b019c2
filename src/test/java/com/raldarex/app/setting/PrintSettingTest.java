package com.raldarex.app.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.print.PrintAttributes;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentActivity;

import com.hp.mss.hpprint.activity.PrintHelp;
import com.hp.mss.hpprint.activity.PrintPluginManagerActivity;
import com.hp.mss.hpprint.model.PDFPrintItem;
import com.raldarex.app.AppUiController;
import com.raldarex.app.MainActivity;
import com.raldarex.foxscan.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Files;

import quasaza.QuasaZaUtil;

/** The print settings and a PDF's print job. */
@RunWith(RobolectricTestRunner.class)
public class PrintSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void printSettingsOpenThePrintPluginAndHelpScreens() {
        ShadowEnvironment.addExternalDir("sdcard");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppUiController.getInstance().changeModule(main, SettingModuleFragment.class.getName());
        shadowOf(Looper.getMainLooper()).idle();
        SettingsHubTest.tap((ModuleSettingsFragment) SettingsHubTest.find(main.getSupportFragmentManager(), ModuleSettingsFragment.class), R.string.title_setting_print);
        PrintSettingFragment print = (PrintSettingFragment) SettingsHubTest.find(main.getSupportFragmentManager(), PrintSettingFragment.class);

        SettingsHubTest.row(print, R.string.print_plugin).performClick();
        assertEquals(PrintPluginManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SettingsHubTest.row(print, R.string.print_help).performClick();
        assertEquals(PrintHelp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void printingAPdfGivesThePrintServiceThatPdfForEachPaper() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        File pdf = new File(app.getFilesDir(), "V1-DTC.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 report".getBytes());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        QuasaZaUtil.printFile(pdf.getPath(), new WeakReference<>(activity), activity);

        for (PrintAttributes.MediaSize paper : new PrintAttributes.MediaSize[]{PrintAttributes.MediaSize.NA_LETTER, PrintAttributes.MediaSize.NA_INDEX_4X6}) {
            try (InputStream in = ((PDFPrintItem) QuasaZaUtil.printJobData.itemFor(paper)).asset.open(app)) {
                assertArrayEquals(Files.readAllBytes(pdf.toPath()), in.readAllBytes());
            }
        }
        assertEquals(PrintAttributes.MediaSize.ISO_A4, QuasaZaUtil.printJobData.printDialogOptions.getMediaSize());
    }
}
