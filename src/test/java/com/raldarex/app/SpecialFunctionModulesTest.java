package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.diag.TPMSNewModuleFragment;
import com.raldarex.app.diag.fragments.BaseDiagViewFragment;
import com.raldarex.app.diag.fragments.CTAutoScanFragment;
import com.raldarex.app.diag.fragments.TPMSMainFragment;
import com.raldarex.app.home.HomeFragment;
import com.raldarex.app.home.ImmobilizerProgrammingFragment;
import com.raldarex.app.setting.UninstallSpecVehicleActivity;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.LocalFileManagerUtil;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.table.VehicleHistoryTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.activity.DiagnoseActivity;
import com.raldarex.foxscan.phone.util.DiagnoseUIControl;
import com.raldarex.vci.IVciAdapter;
import com.raldarex.vci.IVciService;
import com.raldarex.vci.VCIService;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.VCIStateListener;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.vehicle.service.VehicleService;
import com.raldarex.vehicle.svci.SimulatedVehicle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.storage.KvStore;
import host.Host;
import zalnobex.VehicleClient;

/**
 * The desktop's special-function modules (special functions, immobilizer, coding)
 * list the installed special-function software or the makes it serves, and launch the pick on the
 * vehicle software (the simulated vehicle); the TPMS module launches the TPMS software, whose makes it
 * lists; then the rules of the lists: edit mode and the area filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SpecialFunctionModulesTest {
    private static final String SN = "FX200A1234567";
    private Application app;

    /** The VCI link in the Opened state, as the VCI service reports it. */
    static class OpenedVci extends IVciService.Stub {
        @Override public void registerCallback(VCIStateListener listener) { }
        @Override public void unregisterCallback(VCIStateListener listener) { }
        @Override public IVciAdapter getPrimaryAdapter() { return null; }
        @Override public IVciAdapter getAdapterByIndex(int position) { return null; }
        @Override public IVciAdapter getAdapter() { return null; }
        @Override public int getStatus() { return VCIState.Opened.getState(); }
        @Override public int getVersion() { return 1; }
        @Override public int getAdapterCount() { return 1; }
    }

    private static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = check.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    private static String names(String vehicleId, String name) {
        return "{\"area\":\"EU\",\"info_list\":[{\"language\":\"EN\",\"name\":\"" + name + "\",\"file\":\"" + vehicleId + "_EN.txt\"}]}";
    }

    /** A vehicle software as its download leaves it: its version folder with Names.txt, its text and the libraries. */
    private static void install(String vehicleId, String name) throws Exception {
        String dir = StorageUtil.getVehiclesDir(SN) + vehicleId + "/V1.00/";
        write(new File(dir + "Names.txt"), names(vehicleId, name));
        for (String file : new String[]{"Res/Text/" + vehicleId + "_EN.txt", "lib" + vehicleId + ".so", "lib" + vehicleId + "32.so", "libSTD.so", "libSTD32.so"}) {
            write(new File(dir + file), "library");
        }
    }

    /** A make installed, and served by the special function's software: the make's folder in it, with its version and name. */
    private static void makeUnder(String specialName, String vehicleId, String name) throws Exception {
        install(vehicleId, name);
        String make = StorageUtil.getVehiclesDir(SN) + specialName + "/V1.00/" + vehicleId + "/";
        write(new File(make + "version.txt"), "V1.00");
        write(new File(make + "Names.txt"), names(vehicleId, name));
    }

    /** The app's first start with the software installed: its config load scans it, makes the special functions' rows and loads the lists; then the desktop. */
    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.INSTANCE.firstTabletStart()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
        ReflectionHelpers.setStaticField(VehicleDiagManager.class, "instance", null);
        ReflectionHelpers.setStaticField(VehicleClient.class, "instance", null);
        VCIServiceManager.instance = null;
        // A fresh controller, as in a new process: its double-tap guard would drop a test's tap on a tile the one before tapped.
        AppUiController.instance = null;
        KvStore.getKv().clear();
        LocalFileManagerUtil.vehicleInfoExtras_SPECIAL_FUNCTION.clear();
        KvStore.setChannelId(app, SN);
        // The vehicle the quick OBD diagnosis identified: the special functions run on it.
        VehicleHistory obd = new VehicleHistory();
        obd.setVehicleId("EOBDAPP");
        obd.setUserId(0L);
        obd.setSpecifySelect(1);
        obd.setVinCode(SimulatedVehicle.VIN);
        obd.setModel("Benz");
        obd.setCustomData("BENZ");
        VehicleHistoryTable.getInstance(app).insert(obd);
        // The VCI link open and the vehicle software's service bound.
        VehicleService service = Robolectric.buildService(VehicleService.class).create().get();
        Intent intent = new Intent(app, VehicleService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, VehicleService.class), service.onBind(intent));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VCIService.class),
                new ComponentName(app, VCIService.class), new OpenedVci());
        VCIServiceManager.getInstance().bindVCIService(app);
        await(() -> VCIServiceManager.getInstance().isVCIOpened());
        VehicleDiagManager.getInstance().bindDiagService(app);
        await(() -> VehicleDiagManager.getInstance().isServiceConnected());
    }

    @After
    public void tearDown() throws InterruptedException {
        SimulatedVehicle.exitAll();
        VehicleService.socketServer.shutdown();
        VehicleService.socketServer = null;
        // The session's end reaches the diagnosis page on the main thread: it runs in this test, not the next.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The list item whose text is the given one, or null. */
    private static View item(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = item(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the recycler view that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Special functions: the tile opens the logo page of the installed special functions; the pick runs on the vehicle. */
    @Test
    public void specialFunctionPickedRunsOnTheVehicle() throws Exception {
        makeUnder("OILRESET", "BENZ", "Benz");
        install("OILRESET", "Oil reset");

        MainActivity main = start();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_module_special_function)).performClick();
        View entry = await(() -> item(main.getWindow().getDecorView(), "Oil reset"));
        // The page takes a tap once its double-tap guard's second has passed since the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(entry).performClick();

        Fragment scan = await(() -> {
            Intent started = shadowOf(app).peekNextStartedActivity();
            if (started != null && DiagnoseActivity.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildActivity(DiagnoseActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            }
            Fragment current = DiagnoseUIControl.INSTANCE.getDiagnoseFragment().currentFragment;
            return current instanceof CTAutoScanFragment ? current : null;
        });
        assertEquals("BENZ", VehicleDiagManager.getInstance().getDiagInfo().getVehicleID());
        assertEquals("OILRESET", VehicleDiagManager.getInstance().getDiagInfo().getSpecialName());
        assertTrue(scan.isAdded());
    }

    /** Special functions: a software whose newest version is V10.00, installed at V9.00, shows the upgrade mark on its logo. */
    @Test
    public void specialFunctionWithANewerVersionShowsTheUpgradeMark() throws Exception {
        makeUnder("OILRESET", "BENZ", "Benz");
        install("OILRESET", "Oil reset");
        File versions = new File(StorageUtil.getVehiclesDir(SN) + "OILRESET");
        assertTrue(new File(versions, "V1.00").renameTo(new File(versions, "V9.00")));
        com.raldarex.db.table.UpgradeInfoTable.getInstance(app).insert(new com.raldarex.db.bean.UpgradeInfo(null, "OILRESET",
                "Oil reset", null, "MAIN", 2, 0, -1, null, "V10.00", "EN", SN, 0, 0, null, false));

        MainActivity main = start();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_module_special_function)).performClick();
        View entry = await(() -> item(main.getWindow().getDecorView(), "Oil reset"));
        assertEquals(View.VISIBLE, row(entry).findViewById(R.id.iv_upgrade_tip).getVisibility());
    }

    /** Immobilizer module: its tile lists the makes the immobilizer software serves; the pick runs in the module. */
    @Test
    public void immobilizerModuleRunsThePickedMake() throws Exception {
        makeUnder("IMMOBILIZER", "BENZ", "Benz");
        install("IMMOBILIZER", "Immobilizer");
        KvStore.getKv().putString("KEY_PRODUCT_MODULES", "IMMOBILIZER");

        MainActivity main = start();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_module_immobilizer)).performClick();
        View entry = await(() -> item(main.getWindow().getDecorView(), "Benz"));
        row(entry).performClick();

        BaseDiagViewFragment module = (BaseDiagViewFragment) TabletShellTest.shown(main);
        Fragment scan = await(() -> module.currentFragment instanceof CTAutoScanFragment ? module.currentFragment : null);
        assertEquals("BENZ", VehicleDiagManager.getInstance().getDiagInfo().getVehicleID());
        assertEquals("IMMOBILIZER", VehicleDiagManager.getInstance().getDiagInfo().getSpecialName());
        assertTrue(scan.isAdded());
    }

    /** Immobilizer module with its software not installed: the tile still opens the module, with nothing to list. */
    @Test
    public void immobilizerTileWithoutItsSoftwareOpensTheModule() throws Exception {
        KvStore.getKv().putString("KEY_PRODUCT_MODULES", "IMMOBILIZER");

        MainActivity main = start();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_module_immobilizer)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TabletShellTest.shown(main) instanceof ImmobilizerProgrammingFragment);
    }

    /** Coding module: its page lists the makes the coding software serves; the pick runs in the module. */
    @Test
    public void codingModuleRunsThePickedMake() throws Exception {
        makeUnder("CODING", "BENZ", "Benz");
        install("CODING", "Coding");
        KvStore.getKv().putString("KEY_PRODUCT_MODULES", "BRUSH_HIDE");

        MainActivity main = start();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_coding)).performClick();
        row(await(() -> item(main.getWindow().getDecorView(), "BENZ"))).performClick();

        BaseDiagViewFragment module = (BaseDiagViewFragment) TabletShellTest.shown(main);
        await(() -> module.currentFragment instanceof CTAutoScanFragment);
        assertEquals("CODING", VehicleDiagManager.getInstance().getDiagInfo().getSpecialName());
    }

    /**
     * Coding module: a make picked, then the title bar's back to the coding page, 30 times; each
     * time the page lists both makes (its search's late result over the page's still-empty list left it
     * empty in about one return in ten).
     */
    @Test
    public void codingPageListsBothMakesAfterEachReturn() throws Exception {
        makeUnder("CODING", "TOYOTA", "Toyota");
        makeUnder("CODING", "GEELY", "Geely");
        install("CODING", "Coding");
        KvStore.getKv().putString("KEY_PRODUCT_MODULES", "BRUSH_HIDE");

        MainActivity main = start();
        View decor = main.getWindow().getDecorView();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_coding)).performClick();
        for (int round = 0; round < 30; round++) {
            Host.INSTANCE.settle(1500);
            assertTrue("round " + round, item(decor, "TOYOTA") != null && item(decor, "GEELY") != null);
            row(item(decor, "TOYOTA")).performClick();
            BaseDiagViewFragment module = (BaseDiagViewFragment) TabletShellTest.shown(main);
            await(() -> module.currentFragment instanceof CTAutoScanFragment);
            module.requireView().findViewById(R.id.iv_back).performClick();
        }
    }

    /** TPMS module: its tile launches the installed TPMS software, whose makes are listed; the make picked opens its trigger page. */
    @Test
    public void tpmsTileListsTheMakesAndThePickOpensTheTriggerPage() throws Exception {
        install("TPMS", "TPMS");
        KvStore.getKv().putString("KEY_PRODUCT_MODULES", "TPMS");

        MainActivity main = start();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_tpms)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TPMSNewModuleFragment module = (TPMSNewModuleFragment) TabletShellTest.shown(main);
        View decor = main.getWindow().getDecorView();
        await(() -> item(decor, "Ford") != null && item(decor, "Volkswagen") != null);
        row(item(decor, "Toyota")).performClick();

        TPMSMainFragment page = await(() -> module.currentFragment instanceof TPMSMainFragment
                ? (TPMSMainFragment) module.currentFragment : null);
        Button trigger = await(() -> page.bottomLayout != null && page.bottomLayout.getChildCount() == 2
                ? (Button) page.bottomLayout.getChildAt(0) : null);
        assertEquals("Trigger", trigger.getText().toString());
    }

    /** TPMS module: turned on the trigger page, the main screen comes back on the TPMS module. */
    @Test
    public void tpmsModuleComesBackAfterTheScreenTurnsOnTheTriggerPage() throws Exception {
        install("TPMS", "TPMS");
        KvStore.getKv().putString("KEY_PRODUCT_MODULES", "TPMS");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, Host.INSTANCE.firstTabletStart()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = screen.get();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_tpms)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TPMSNewModuleFragment module = (TPMSNewModuleFragment) TabletShellTest.shown(main);
        row(await(() -> item(main.getWindow().getDecorView(), "Toyota"))).performClick();
        TPMSMainFragment page = await(() -> module.currentFragment instanceof TPMSMainFragment
                ? (TPMSMainFragment) module.currentFragment : null);
        await(() -> page.bottomLayout != null && page.bottomLayout.getChildCount() == 2);

        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TabletShellTest.shown(screen.get()) instanceof TPMSNewModuleFragment);
    }

    /** Whether the special-function page's row shows its selection mark (edit mode). */
    private static boolean marked(View row) {
        return row.findViewById(R.id.icon_selected).getVisibility() == View.VISIBLE;
    }

    /** Whether the row's selection mark shows it selected. */
    private static boolean selected(View row) {
        return shadowOf(row.findViewById(R.id.icon_selected).getBackground()).getCreatedFromResId() == R.drawable.cb_selected;
    }

    /**
     * Edit mode of the special-function page: the uninstall screen opens in it (taps select, a long
     * press keeps it); on the desktop a long press enters it, taps then select instead of launching,
     * and back leaves it before a second back closes the module.
     */
    @Test
    public void editModeSelectsInsteadOfLaunching() throws Exception {
        install("OILRESET", "Oil reset");
        Host.INSTANCE.firstTabletStart();

        UninstallSpecVehicleActivity uninstall = Robolectric.buildActivity(UninstallSpecVehicleActivity.class).setup().get();
        View uninstallRow = row(await(() -> item(uninstall.getWindow().getDecorView(), "Oil reset")));
        assertTrue(marked(uninstallRow));
        assertFalse(selected(uninstallRow));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        uninstallRow.performClick();
        uninstallRow.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        uninstallRow = row(item(uninstall.getWindow().getDecorView(), "Oil reset"));
        assertTrue(marked(uninstallRow));
        assertTrue(selected(uninstallRow));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_module_special_function)).performClick();
        View row = row(await(() -> item(main.getWindow().getDecorView(), "Oil reset")));
        assertFalse(marked(row));
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row = row(item(main.getWindow().getDecorView(), "Oil reset"));
        assertTrue(marked(row));
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row = row(item(main.getWindow().getDecorView(), "Oil reset"));
        assertTrue(selected(row));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(marked(row(item(main.getWindow().getDecorView(), "Oil reset"))));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TabletShellTest.shown(main) instanceof HomeFragment);
    }

    /** Area filter of a module's make list: all areas list every make; an area keeps its own makes. */
    @Test
    public void areaFilterKeepsTheAreasMakes() throws Exception {
        makeUnder("IMMOBILIZER", "BENZ", "Benz");
        makeUnder("IMMOBILIZER", "TOYOTA", "Toyota");
        install("IMMOBILIZER", "Immobilizer");
        KvStore.getKv().putString("KEY_PRODUCT_MODULES", "IMMOBILIZER");

        MainActivity main = start();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_module_immobilizer)).performClick();
        View decor = main.getWindow().getDecorView();
        await(() -> item(decor, "Benz") != null && item(decor, "Toyota") != null);

        main.findViewById(R.id.areaSelectCl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View areas = shadowOf(app).getLatestPopupWindow().getContentView();
        await(() -> item(areas, "Asia")).performClick();
        await(() -> item(decor, "Benz") == null);
        assertTrue(item(decor, "Toyota") != null);
    }
}
