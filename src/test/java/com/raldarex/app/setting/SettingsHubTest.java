package com.raldarex.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.dialog.MessageDialog;
import app.preference.PreferenceItem;
import app.preference.PreferenceListFragment;
import app.storage.KvStore;
import com.raldarex.app.AppUiController;
import com.raldarex.app.MainActivity;
import com.raldarex.app.TabletShellTest;
import com.raldarex.common.utils.PackageUtil;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import host.Host;

/** The tablet settings module: each list row opens its screen, and what the user sets there is kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        KvStore.getKv().clear();
        KvStore.getKv().putBoolean("APP_USE_DISCLAIMER", true);
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
        VehicleDiagManager.getInstance().setDiagState(0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        AppUiController.getInstance().changeModule(main, SettingModuleFragment.class.getName());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown fragment of the given class anywhere under the activity, or null. */
    @SuppressWarnings("unchecked")
    <T extends Fragment> T find(Class<T> type) {
        return (T) find(main.getSupportFragmentManager(), type);
    }

    public static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (!f.isAdded()) {
                continue;
            }
            if (type.isInstance(f)) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public static PreferenceItem row(PreferenceListFragment list, int labelRes) {
        for (Object o : list.getAdapter().getItems2()) {
            if (((PreferenceItem) o).getLabelRes() == labelRes) {
                return (PreferenceItem) o;
            }
        }
        throw new AssertionError("no row " + labelRes);
    }

    /** Taps the list's row with this title, scrolled into view first as the user does. */
    public static void tap(PreferenceListFragment list, int labelRes) {
        int position = list.getAdapter().getItems2().indexOf(row(list, labelRes));
        list.recyclerView.scrollToPosition(position);
        idle();
        list.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Clicks the view showing this text under root. */
    public static void click(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        assertFalse("no view with " + text, found.isEmpty());
        found.get(0).performClick();
    }

    private static void collect(View v, String text, List<View> out) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /**
     * Lets the host run until Glide has put its image into each shown image view (these ids) of the
     * rows laid out in the list; returns how many rows are then laid out.
     */
    public static int rowsOnceImagesLoad(RecyclerView list, int... imageIds) {
        for (int i = 0; i < 100; i++) {
            Host.INSTANCE.settle(100);
            if (imagesLoaded(list, imageIds)) {
                Host.INSTANCE.settle(100);
                return list.getChildCount();
            }
        }
        throw new AssertionError("the images were not loaded");
    }

    private static boolean imagesLoaded(RecyclerView list, int[] imageIds) {
        boolean any = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : imageIds) {
                ImageView image = list.getChildAt(i).findViewById(id);
                if (image != null && image.getVisibility() == View.VISIBLE) {
                    if (image.getDrawable() == null) {
                        return false;
                    }
                    any = true;
                }
            }
        }
        return any;
    }

    private ModuleSettingsFragment hub() {
        ModuleSettingsFragment hub = find(ModuleSettingsFragment.class);
        assertNotNull(hub);
        return hub;
    }

    /** On the tablet's screen, once Glide has loaded the rows' icons, several rows of the hub are laid out at once. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void hubRowsShareTheScreenOnceIconsLoad() {
        RecyclerView list = hub().recyclerView;
        int rows = rowsOnceImagesLoad(list, R.id.image_icon);
        assertTrue("rows laid out: " + rows + ", the first " + list.getChildAt(0).getHeight() + " px high", rows >= 3);
        // Each row is one line: its views side by side, none of them a switch.
        for (int i = 0; i < rows; i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            int tallest = 0;
            for (int c = 0; c < row.getChildCount(); c++) {
                View v = row.getChildAt(c);
                assertFalse("row " + i + " shows a switch", v instanceof Switch && v.isShown());
                if (v.getVisibility() != View.GONE) {
                    tallest = Math.max(tallest, v.getHeight());
                }
            }
            assertTrue("row " + i + ": " + row.getHeight() + " px high, its tallest view " + tallest + " px", row.getHeight() <= tallest);
        }
    }

    /** Asserts the list's row spans the screen and its text view (this id) is at least as wide as its text. */
    public static void wholeText(View row, int textId) {
        assertEquals("row width", row.getRootView().getWidth(), row.getWidth());
        TextView label = row.findViewById(textId);
        float text = Layout.getDesiredWidth(label.getText(), label.getPaint());
        int inside = label.getWidth() - label.getCompoundPaddingLeft() - label.getCompoundPaddingRight();
        assertTrue("\"" + label.getText() + "\": " + inside + " px wide, its text " + text + " px", inside >= text);
    }

    /** On the tablet's screen, the language page's rows show each language's whole name. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void languageRowsShowWholeNames() {
        tap(hub(), R.string.title_setting_language);
        RecyclerView list = find(LanguageSettingFragment.class).recyclerView;
        int rows = rowsOnceImagesLoad(list, R.id.image_icon);
        for (int i = 0; i < rows; i++) {
            wholeText(list.getChildAt(i), R.id.tv_label);
        }
    }

    /** The about row opens the about screen with the app version and the bound serial number. */
    @Test
    public void aboutRowShowsVersionAndSerialNumber() {
        tap(hub(), R.string.title_about);
        AboutFragment about = find(AboutFragment.class);
        assertNotNull(about);
        assertEquals(PackageUtil.getVersionName(app), row(about, R.string.about_software_version).getLastText());
        assertNotNull(row(about, R.string.about_serial_number).getLastText());
    }

    /** Choosing imperial on the unit screen stores it, and the hub row shows it. */
    @Test
    public void unitRowStoresImperial() {
        tap(hub(), R.string.title_setting_unit);
        UnitSettingFragment units = find(UnitSettingFragment.class);
        click(units.getView(), app.getString(R.string.setting_imperial));
        idle();
        assertEquals(1, KvStore.getKv().getInt("UNIT_TYPE", 0));
        assertTrue(units.getView().findViewById(R.id.layout_imperial).isSelected());
        find(SettingModuleFragment.class).getChildFragmentManager().popBackStackImmediate();
        idle();
        assertEquals(app.getString(R.string.setting_imperial), row(hub(), R.string.title_setting_unit).getLastText());
    }

    /** Picking a language asks to restart; restarting now stores the language. */
    @Test
    public void languageRowStoresTheChosenLanguageOnRestart() {
        tap(hub(), R.string.title_setting_language);
        tap(find(LanguageSettingFragment.class), R.string.lan_name_German);
        MessageDialog restart = find(MessageDialog.class);
        assertNotNull(restart);
        click(restart.getDialog().getWindow().getDecorView(), app.getString(R.string.restart_app_right_now));
        idle();
        assertEquals(2, KvStore.getKv().getInt("LANGUAGE", -1));
    }

    /** The language picked (English, whose row is not at its language number) is the one marked on reopening. */
    @Test
    public void languageScreenMarksTheStoredLanguageOnReopening() {
        tap(hub(), R.string.title_setting_language);
        tap(find(LanguageSettingFragment.class), R.string.lan_name_English);
        MessageDialog restart = find(MessageDialog.class);
        click(restart.getDialog().getWindow().getDecorView(), app.getString(R.string.restart_app_right_now));
        idle();
        assertEquals(4, KvStore.getKv().getInt("LANGUAGE", -1));
        TabletShellTest.pressBack(main);
        tap(hub(), R.string.title_setting_language);
        LanguageSettingFragment languages = find(LanguageSettingFragment.class);
        int english = languages.getAdapter().getItems2().indexOf(row(languages, R.string.lan_name_English));
        View marked = languages.recyclerView.findViewHolderForAdapterPosition(english).itemView.findViewById(R.id.iv_selected);
        assertEquals(View.VISIBLE, marked.getVisibility());
    }

    /** The font row opens the six sizes; a size tapped and restarted on is stored and marked. */
    @Test
    public void fontRowStoresTheTappedSize() {
        tap(hub(), R.string.title_font_setting);
        FontSettingFragment fonts = find(FontSettingFragment.class);
        assertNotNull(fonts);
        click(fonts.getView(), "Font x1.4");
        idle();
        assertTrue(fonts.getView().findViewById(R.id.btn_row2_3).isSelected());
        MessageDialog restart = find(MessageDialog.class);
        click(restart.getDialog().getWindow().getDecorView(), app.getString(R.string.restart_app_right_now));
        idle();
        assertEquals(1.4f, KvStore.getKv().getFloat("FONT_SIZE", 0f), 0f);
    }

    /** Clearing app data deletes the cache after the confirmation and the row shows 0 B. */
    @Test
    public void clearDataEmptiesTheCache() throws Exception {
        File junk = new File(app.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        hub().reloadData();
        idle();
        tap(hub(), R.string.clear_app_data);
        MessageDialog confirm = find(MessageDialog.class);
        click(confirm.getDialog().getWindow().getDecorView(), app.getString(R.string.dialog_btn_ok));
        for (int i = 0; i < 100 && !"0 B".equals(hub().clearDataItem.getLastText()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(junk.exists());
        assertEquals("0 B", hub().clearDataItem.getLastText());
    }

    /** The hub's TPMS region row opens the regions; the one picked is stored by its id and marked on reopening. */
    @Test
    public void tpmsRegionStoresTheRegionId() {
        tap(hub(), R.string.title_change_region_tpms);
        TpmsRegionFragment regions = find(TpmsRegionFragment.class);
        assertNotNull(regions);
        tap(regions, R.string.area_japan);
        assertEquals(5, KvStore.getKv().getInt("TPMS_AREA_POSITION", -1));
        TabletShellTest.pressBack(main);
        tap(hub(), R.string.title_change_region_tpms);
        regions = find(TpmsRegionFragment.class);
        int japan = regions.getAdapter().getItems2().indexOf(row(regions, R.string.area_japan));
        View marked = regions.recyclerView.findViewHolderForAdapterPosition(japan).itemView.findViewById(R.id.iv_selected);
        assertEquals(View.VISIBLE, marked.getVisibility());
    }
}
