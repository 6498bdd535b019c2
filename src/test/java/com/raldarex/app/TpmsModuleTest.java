package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.diag.TPMSNewModuleFragment;
import com.raldarex.app.diag.fragments.TPMSMainFragment;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.VehicleHistoryTable;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.VCIService;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vehicle.service.VehicleService;
import com.raldarex.vehicle.svci.SimulatedVehicle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.storage.KvStore;
import zalnobex.VehicleClient;

/**
 * Jobs 31 and 32: the desktop's TPMS tile opens the TPMS module, which launches the installed TPMS
 * software (the simulated vehicle); its makes are listed, and the make picked opens its trigger page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TpmsModuleTest {
    private static final String SN = "FX200A1234567";
    private Application app;

    private static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
        ReflectionHelpers.setStaticField(VehicleDiagManager.class, "instance", null);
        ReflectionHelpers.setStaticField(VehicleClient.class, "instance", null);
        VCIServiceManager.instance = null;
        KvStore.getKv().clear();
        KvStore.setChannelId(app, SN);
        // The vehicle the quick OBD diagnosis identified: the launch parameters are read from it.
        VehicleHistory obd = new VehicleHistory();
        obd.setVehicleId("EOBDAPP");
        obd.setUserId(0L);
        obd.setSpecifySelect(1);
        obd.setVinCode(SimulatedVehicle.VIN);
        obd.setModel("EOBD");
        VehicleHistoryTable.getInstance(app).insert(obd);
        // The TPMS software installed for the device, in the app's language.
        File dir = new File(app.getFilesDir(), "vehicles/TPMS/V1.00");
        dir.mkdirs();
        try (FileWriter names = new FileWriter(new File(dir, "Names.txt"))) {
            names.write("{\"area\":\"EU\",\"info_list\":[]}");
        }
        VehicleSoftInfo tpms = new VehicleSoftInfo();
        tpms.setVehicleId("TPMS");
        tpms.setVehiclesName("TPMS");
        tpms.setSerialNum(SN);
        tpms.setSoftLanguage(LocaleUtils.getCurrentLanguage(app));
        tpms.setVehicleVersion("V1.00");
        tpms.setFilePath(dir.getAbsolutePath());
        VehicleSoftInfoTable.getInstance(app).insertOrUpdate(tpms);
        // The VCI link open and the vehicle software's service bound.
        VehicleService service = Robolectric.buildService(VehicleService.class).create().get();
        Intent intent = new Intent(app, VehicleService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, VehicleService.class), service.onBind(intent));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VCIService.class),
                new ComponentName(app, VCIService.class), new SpecialFunctionModulesTest.OpenedVci());
        VCIServiceManager.getInstance().bindVCIService(app);
        await(() -> VCIServiceManager.getInstance().isVCIOpened() ? true : null);
        VehicleDiagManager.getInstance().bindDiagService(app);
        await(() -> VehicleDiagManager.getInstance().isServiceConnected() ? true : null);
    }

    @After
    public void tearDown() throws InterruptedException {
        SimulatedVehicle.exitAll();
        VehicleService.socketServer.shutdown();
        VehicleService.socketServer = null;
        // The session's end reaches the module on the main thread: it runs in this test, not the next.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text view showing the given text, or null. */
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

    /** The product's TPMS tile lists the TPMS software's makes; the make picked opens its trigger page. */
    @Test
    public void tpmsTileListsTheMakesAndThePickOpensTheTriggerPage() throws Exception {
        KvStore.getKv().putString("KEY_PRODUCT_MODULES", "TPMS");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_tpms)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TPMSNewModuleFragment module = (TPMSNewModuleFragment) TabletShellTest.shown(main);

        View decor = main.getWindow().getDecorView();
        await(() -> item(decor, "Ford") != null && item(decor, "Volkswagen") != null ? true : null);
        row(item(decor, "Toyota")).performClick();

        TPMSMainFragment page = await(() -> module.currentFragment instanceof TPMSMainFragment
                ? (TPMSMainFragment) module.currentFragment : null);
        Button trigger = await(() -> page.bottomLayout != null && page.bottomLayout.getChildCount() == 2
                ? (Button) page.bottomLayout.getChildAt(0) : null);
        assertEquals("Trigger", trigger.getText().toString());
        assertTrue(page.isAdded());
    }
}
