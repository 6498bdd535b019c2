package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import app.storage.KvStore;
import com.raldarex.app.common.fragments.BaseModuleFragment;
import com.raldarex.app.datamanager.CaptureFileFragment;
import com.raldarex.app.datamanager.CaptureInfoDisplayFragment;
import com.raldarex.app.datamanager.CaptureInfoFragment;
import com.raldarex.app.datamanager.DataManagerModuleFragment;
import com.raldarex.app.home.EiaTestingModuleFragment;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.db.bean.CaptureFileRecord;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.VehicleHistoryTable;
import com.raldarex.vehicle.svci.SimulatedVehicle;
import com.raldarex.db.table.CaptureFileRecordTable;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.IVciAdapter;
import com.raldarex.vci.IVciService;
import com.raldarex.vci.VCIService;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.VCIStateListener;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.vehicle.service.VehicleService;

/**
 * A vehicle session run from a desktop module records its communication capture: the
 * capture file is kept in CaptureFileRecordTable (CaptureRecordSaver, registered at the start) and
 * the capture screens list it and show what it recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureRecordTest {
    private static final String SN = "FX200A1234567";
    private final Application app = RuntimeEnvironment.getApplication();

    private static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    @After
    public void tearDown() {
        if (VehicleService.socketServer == null) return;
        VehicleService.socketServer.shutdown();
        VehicleService.socketServer = null;
    }

    @Test
    public void sessionCaptureIsKeptAndListed() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        KvStore.getKv().putString("KEY_PRODUCT_MODULES", "EIA");
        SerialNumberUtil.saveBindSerialNumber(app, SN);
        KvStore.setChannelId(app, SN);
        File dir = new File(app.getFilesDir(), "vehicles/EOBD/V1.00");
        dir.mkdirs();
        try (FileWriter names = new FileWriter(new File(dir, "Names.txt"))) {
            names.write("{\"area\":\"EU\",\"info_list\":[]}");
        }
        VehicleSoftInfo eobd = new VehicleSoftInfo();
        eobd.setVehicleId("EOBD");
        eobd.setVehiclesName("EOBD");
        eobd.setSerialNum(SN);
        eobd.setSoftLanguage(LocaleUtils.getLanguage(app));
        eobd.setVehicleVersion("V1.00");
        eobd.setFilePath(dir.getAbsolutePath());
        VehicleSoftInfoTable.getInstance(app).insertOrUpdate(eobd);
        // The vehicle the quick OBD diagnosis identified (a make's software starts from it).
        VehicleHistory identified = new VehicleHistory();
        identified.setVehicleId("EOBDAPP");
        identified.setUserId(0L);
        identified.setSpecifySelect(1);
        identified.setVinCode(SimulatedVehicle.VIN);
        identified.setModel("Focus");
        VehicleHistoryTable.getInstance(app).insert(identified);
        VehicleService service = Robolectric.buildService(VehicleService.class).create().get();
        Intent vehicle = new Intent(app, VehicleService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(vehicle,
                new ComponentName(app, VehicleService.class), service.onBind(vehicle));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VCIService.class),
                new ComponentName(app, VCIService.class), new IVciService.Stub() {
                    @Override public void registerCallback(VCIStateListener listener) { }
                    @Override public void unregisterCallback(VCIStateListener listener) { }
                    @Override public IVciAdapter getPrimaryAdapter() { return null; }
                    @Override public IVciAdapter getAdapterByIndex(int position) { return null; }
                    @Override public IVciAdapter getAdapter() { return null; }
                    @Override public int getStatus() { return VCIState.Opened.getState(); }
                    @Override public int getVersion() { return 1; }
                    @Override public int getAdapterCount() { return 1; }
                });
        VCIServiceManager.getInstance().bindVCIService(app);
        await(() -> VCIServiceManager.getInstance().isVCIOpened() ? true : null);
        // The host's SystemClock.sleep does not wait, so the launch's wait for the service link is
        // taken here before it.
        VehicleDiagManager.getInstance().bindDiagService(app);
        await(() -> VehicleDiagManager.getInstance().isServiceConnected() ? true : null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_module_eia)).performClick();
        await(() -> TabletShellTest.shown(main) instanceof EiaTestingModuleFragment ? true : null);

        List<CaptureFileRecord> kept = await(() -> {
            List<CaptureFileRecord> rows = CaptureFileRecordTable.getInstance(app).queryAllByVehicleId("EOBD");
            return rows == null || rows.isEmpty() ? null : rows;
        });
        File capture = new File(kept.get(0).getFilePath());
        assertTrue(capture.getPath(), capture.exists());
        assertEquals(SN, kept.get(0).getSerialNO());

        // The user leaves the scan with the module's back button: the step goes into the capture,
        // the session ends and the capture is closed with the vehicle's header.
        TabletShellTest.shown(main).getView().findViewById(R.id.iv_back).performClick();
        await(() -> VehicleDiagManager.getInstance().isIdle() && capture.length() > 1024
                && new String(Files.readAllBytes(capture.toPath()), StandardCharsets.UTF_8).startsWith("{") ? true : null);

        // The capture screens (the capture folders, then a folder's files, then a file) show it.
        KvStore.getKv().putBoolean("IS_CAPTURE_SHOW", true);
        AppUiController.getInstance().openModule(main, 7);
        BaseModuleFragment module = await(() -> TabletShellTest.shown(main) instanceof DataManagerModuleFragment
                ? (BaseModuleFragment) TabletShellTest.shown(main) : null);
        CaptureFileFragment folders = (CaptureFileFragment) module.pushFragmentByName(CaptureFileFragment.class.getName(), true);
        View folder = await(() -> row(folders.getView(), capture.getParentFile().getName()));
        folder.performClick();
        CaptureInfoFragment files = await(() -> child(module, CaptureInfoFragment.class));
        View file = await(() -> row(files.getView(), capture.getName()));
        file.performClick();
        CaptureInfoDisplayFragment shown = await(() -> child(module, CaptureInfoDisplayFragment.class));
        String text = await(() -> shown.contentView == null || shown.contentView.length() == 0 ? null : shown.contentView.getText().toString());
        assertTrue(text, text.contains("Operation Action:Back"));
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
        }
        return null;
    }

    /** The list row showing the given name, once the list has laid it out. */
    private static View row(View list, String name) {
        RecyclerView rows = list.findViewById(R.id.lrv_common);
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView label = rows.getChildAt(i).findViewById(R.id.tv_label);
            if (label != null && name.contentEquals(label.getText())) return rows.getChildAt(i);
        }
        return null;
    }
}
