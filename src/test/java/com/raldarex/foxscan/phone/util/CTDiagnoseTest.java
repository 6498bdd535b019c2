package com.raldarex.foxscan.phone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.raldarex.app.diag.fragments.CTAutoScanFragment;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.db.DataReadyListener;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.activity.DiagnoseActivity;
import com.raldarex.foxscan.phone.activity.DownloadActivity;
import com.raldarex.foxscan.phone.activity.MainActivity;
import com.raldarex.updatemodule.service.FirmwareInfoUpdateService;
import com.raldarex.vci.VCIService;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vehicle.svci.SimulatedVehicle;
import host.Host;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's diagnosis of the vehicle the OBD session found (DIAG, confirmed in
 * the vehicle dialog) runs the make's software only when it and the software it works with are
 * installed and as new as the server's; otherwise it opens the make's download.
 */
@RunWith(RobolectricTestRunner.class)
public class CTDiagnoseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final DiagnoseUIControlTest session = new DiagnoseUIControlTest();
    private final Application app = RuntimeEnvironment.getApplication();
    private File files;
    private VendorServer server;

    @Before
    public void setUp() throws Exception {
        files = tmp.newFolder("files");
        serverPackage("CAR/" + SimulatedVehicle.MAKE + "/V1.10.zip");
        serverPackage("CAR/FORD/V1.20.zip");
        server = ServerSetting.standIn(files);
        // The app's first start loads the product's vehicle catalogue, where the make's software
        // works with the FORD software; then the VCI is bound and the OBD software installed.
        Host.INSTANCE.firstStart();
        session.setUp();
    }

    @After
    public void tearDown() throws InterruptedException {
        session.tearDown();
        server.stop();
        ServerSetting.clear();
    }

    private void serverPackage(String path) throws Exception {
        new File(files, path).getParentFile().mkdirs();
        new File(files, path).createNewFile();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs what reloads the installed-vehicle lists and waits until they are reloaded. */
    private void reloading(Runnable reload) throws InterruptedException {
        AtomicBoolean loaded = new AtomicBoolean();
        DataReadyListener listener = new DataReadyListener() {
            @Override
            public void onVehiclesDataReady() {
                loaded.set(true);
            }
        };
        VehicleSoftInfoTable.getInstance(app).addDataReadyListener(listener);
        reload.run();
        await(loaded::get);
        VehicleSoftInfoTable.getInstance(app).removeDataReadyListener(listener);
    }

    /** A version of a make's software as its download installs it. */
    private void install(String vehicleId, String version) throws Exception {
        File dir = new File(app.getFilesDir(), "vehicles/" + vehicleId + "/" + version);
        dir.mkdirs();
        try (FileWriter names = new FileWriter(new File(dir, "Names.txt"))) {
            names.write("{\"area\":\"EU\",\"info_list\":[]}");
        }
        for (String lib : new String[]{"lib" + vehicleId, "libSTD", "lib" + vehicleId + "32", "libSTD32"}) {
            try (FileWriter out = new FileWriter(new File(dir, lib + ".so"))) {
                out.write("library");
            }
        }
        VehicleSoftInfo soft = new VehicleSoftInfo();
        soft.setVehicleId(vehicleId);
        soft.setVehiclesName(vehicleId);
        soft.setSerialNum(SerialNumberUtil.getBindSerialNumber());
        soft.setSoftLanguage(LocaleUtils.getLanguage(app));
        soft.setVehicleVersion(version);
        soft.setFilePath(dir.getAbsolutePath());
        VehicleSoftInfoTable.getInstance(app).insertOrUpdate(soft);
        reloading(() -> VehicleSoftInfoTable.getInstance(app).loadVehicleData(LocaleUtils.getLanguage(app)));
    }

    /** The software check the app has run when the VCI connects: the server's newest versions. */
    private void checkForUpdates() throws InterruptedException {
        reloading(() -> Robolectric.buildService(FirmwareInfoUpdateService.class).create().startCommand(0, 1));
    }

    /** DIAG, then the vehicle dialog's confirm: the screen this opens. */
    private Intent diagnose() {
        Host.INSTANCE.click(app.getString(R.string.title_diag));
        Host.INSTANCE.settle(500);
        Host.INSTANCE.click(app.getString(R.string.title_confirm));
        return Host.INSTANCE.settle(180000);
    }

    private void opensTheDownload() {
        Intent next = diagnose();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SimulatedVehicle.MAKE, next.getStringExtra("VehicleID"));
    }

    /** Signed in, the VCI connected, the main screen up and the quick OBD session run to the end of its self-check. */
    private void obdSessionRun() throws Exception {
        ServerSetting.signIn(server, "driver@example.com", "Secret123");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VCIService.class),
                new ComponentName(app, VCIService.class), new DiagnoseUIControlTest.OpenedVci());
        VCIServiceManager.getInstance().bindVCIService(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> VCIServiceManager.getInstance().isVCIOpened());
        VehicleDiagManager.getInstance().bindDiagService(app);
        await(() -> VehicleDiagManager.getInstance().isServiceConnected());
        // The quick OBD session, which records the vehicle and names its make, until its self-check ends.
        DiagnoseUIControl.INSTANCE.launchEOBDApp(false);
        await(() -> Boolean.FALSE.equals(DiagnoseUIControl.INSTANCE.isOBDFuncInStateTwo()));
    }

    @Test
    public void outdatedOrMissingSoftwareOpensTheDownloadCurrentSoftwareRuns() throws Exception {
        obdSessionRun();
        // Not installed; then installed without the software it works with.
        opensTheDownload();
        install(SimulatedVehicle.MAKE, "V1.00");
        opensTheDownload();
        // Older than the server's newest.
        checkForUpdates();
        install("FORD", "V1.20");
        opensTheDownload();
        // Current, but the server has a newer version of the software it works with.
        install(SimulatedVehicle.MAKE, "V1.10");
        serverPackage("CAR/FORD/V1.30.zip");
        checkForUpdates();
        opensTheDownload();
        // All current: the make's software runs its system scan.
        install("FORD", "V1.30");
        Intent run = diagnose();
        assertEquals(DiagnoseActivity.class.getName(), run.getComponent().getClassName());
        Robolectric.buildActivity(DiagnoseActivity.class, run).setup();
        await(() -> DiagnoseUIControl.INSTANCE.getDiagnoseFragment().currentFragment instanceof CTAutoScanFragment);
    }

    /** Installed at V1.9 while the server's newest is V1.10, which is newer by its numbers: the download opens. */
    @Test
    public void aVersionNewerByItsNumbersOpensTheDownload() throws Exception {
        obdSessionRun();
        install(SimulatedVehicle.MAKE, "V1.9");
        install("FORD", "V1.20");
        checkForUpdates();
        opensTheDownload();
    }
}
