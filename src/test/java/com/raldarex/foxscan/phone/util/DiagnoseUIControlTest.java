package com.raldarex.foxscan.phone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.VehicleHistoryTable;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.diag.datas.OBDFunAppDiagData;
import com.raldarex.diag.presenters.OBDFunAppPresenter;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.activity.OBDConnectActivity;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import com.raldarex.common.utils.SerialNumberUtil;

import zalnobex.VehicleClient;

/**
 * The phone's quick OBD diagnosis: DiagnoseUIControl launches the installed EOBDAPP software
 * through VehicleDiagManager and VehicleService, whose vehicle software (the simulated vehicle)
 * drives the session's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseUIControlTest {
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
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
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
        // Each test starts with the app's session singletons as a fresh process has them.
        ReflectionHelpers.setStaticField(VehicleDiagManager.class, "instance", null);
        ReflectionHelpers.setStaticField(VehicleClient.class, "instance", null);
        VCIServiceManager.instance = null;
        ReflectionHelpers.setStaticField(DiagnoseUIControl.class, "presenter", null);
        ReflectionHelpers.setStaticField(DiagnoseUIControl.class, "retryCount", 0);
        DiagnoseUIControl.INSTANCE.setDiagnoseFragment(new com.raldarex.foxscan.phone.fragment.DiagnoseFragment());
        SerialNumberUtil.saveBindSerialNumber(app, SN);
        File dir = new File(app.getFilesDir(), "vehicles/EOBDAPP/V1.10");
        dir.mkdirs();
        try (java.io.FileWriter names = new java.io.FileWriter(new File(dir, "Names.txt"))) {
            names.write("{\"area\":\"EU\",\"info_list\":[]}");
        }
        VehicleSoftInfo eobd = new VehicleSoftInfo();
        eobd.setVehicleId("EOBDAPP");
        eobd.setVehiclesName("EOBD");
        eobd.setSerialNum(SN);
        eobd.setSoftLanguage(LocaleUtils.getLanguage(app));
        eobd.setVehicleVersion("V1.10");
        eobd.setFilePath(dir.getAbsolutePath());
        VehicleSoftInfoTable.getInstance(app).insertOrUpdate(eobd);
        VehicleService service = Robolectric.buildService(VehicleService.class).create().get();
        Intent intent = new Intent(app, VehicleService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, VehicleService.class), service.onBind(intent));
    }

    @After
    public void tearDown() throws InterruptedException {
        // The service's process ends with the test (its onDestroy kills the process, so the test
        // stops its socket server instead) and the vehicle software with it.
        SimulatedVehicle.exitAll();
        VehicleService.socketServer.shutdown();
        VehicleService.socketServer = null;
        // The session's end reaches the screens on the main thread: it runs in this test, not the next.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The diagnosis service link, as the OBD connect screen binds it before a session starts. */
    private static void bindVehicleService(Application app) throws Exception {
        VehicleDiagManager.getInstance().bindDiagService(app);
        await(() -> VehicleDiagManager.getInstance().isServiceConnected() ? true : null);
    }

    private void connectVci() throws Exception {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VCIService.class),
                new ComponentName(app, VCIService.class), new OpenedVci());
        VCIServiceManager.getInstance().bindVCIService(app);
        await(() -> VCIServiceManager.getInstance().isVCIOpened() ? true : null);
        bindVehicleService(app);
    }

    private static OBDFunAppDiagData.UIData menu() {
        if (!(DiagnoseUIControl.INSTANCE.getPresenter() instanceof OBDFunAppPresenter)) {
            return null;
        }
        OBDFunAppDiagData data = (OBDFunAppDiagData) ((OBDFunAppPresenter) DiagnoseUIControl.INSTANCE.getPresenter()).getDiagData();
        return data == null ? null : data.getUIData();
    }

    private static String latestToastText() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return text != null || toast == null ? text : findText(toast.getView());
    }

    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** The OBD dashboard gets the vehicle's functions and live values, and the vehicle's profile is saved. */
    @Test
    public void quickObdDiagnosisShowsTheDashboardAndSavesTheVehicle() throws Exception {
        connectVci();
        DiagnoseUIControl.INSTANCE.launchEOBDApp(false);

        OBDFunAppDiagData.UIData first = await(DiagnoseUIControlTest::menu);
        assertEquals(10, first.getFunctionList().size());
        assertTrue(first.isExistDTC());
        assertEquals("Engine RPM", first.getItemInfoList().get(0).getLabel());
        String rpm = first.getItemInfoList().get(0).getValue();
        // The dashboard acknowledges each screen and the vehicle answers with fresh values.
        String next = await(() -> {
            OBDFunAppDiagData.UIData now = menu();
            return now != null && !rpm.equals(now.getItemInfoList().get(0).getValue()) ? now.getItemInfoList().get(0).getValue() : null;
        });
        assertNotEquals(rpm, next);

        List<VehicleHistory> saved = await(() -> {
            List<VehicleHistory> list = VehicleHistoryTable.getInstance(app).queryListByVehicleIdAndUserId("EOBDAPP", 0);
            return list == null || list.isEmpty() ? null : list;
        });
        assertEquals(SimulatedVehicle.VIN, saved.get(0).getVinCode());
    }

    /** A history record relaunches its vehicle when the installed software is not older. */
    @Test
    public void historyRelaunchesItsVehicle() throws Exception {
        connectVci();
        VehicleHistory history = new VehicleHistory();
        history.setVehicleId("EOBDAPP");
        history.setVehicleVersion("V1.02");
        history.setVehicleLanguage(LocaleUtils.getLanguage(app));
        AppCompatActivity activity = Robolectric.buildActivity(OBDConnectActivity.class).setup().get();
        DiagnoseUIControl.INSTANCE.launchHistory(LifecycleOwnerKt.getLifecycleScope(activity), history);
        assertNotNull(await(DiagnoseUIControlTest::menu));
    }

    /** Refusals: no software for the history's vehicle, and software older than the record. */
    @Test
    public void sessionsThatCannotRunAreRefused() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(OBDConnectActivity.class).setup().get();
        VehicleHistory history = new VehicleHistory();
        history.setVehicleId("BENZ");
        history.setVehicleVersion("V1.00");
        history.setVehicleLanguage(LocaleUtils.getLanguage(app));
        DiagnoseUIControl.INSTANCE.launchHistory(LifecycleOwnerKt.getLifecycleScope(activity), history);
        assertEquals(app.getString(R.string.vehicle_soft_file_no_download, "BENZ"), latestToastText());

        history.setVehicleId("EOBDAPP");
        history.setVehicleVersion("V1.20");
        DiagnoseUIControl.INSTANCE.launchHistory(LifecycleOwnerKt.getLifecycleScope(activity), history);
        assertEquals(app.getString(R.string.vehicle_soft_file_error), latestToastText());
    }
}
