package com.raldarex.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import app.storage.KvStore;
import com.raldarex.app.AppUiController;
import com.raldarex.app.MainActivity;
import com.raldarex.app.diag.SendWMSDialog;
import com.raldarex.app.diag.dialogs.AutoScanSaveDialog;
import com.raldarex.app.diag.fragments.DTCFragment;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.diag.datas.DTCDiagData;
import com.raldarex.diag.presenters.DtcPresenter;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.ToastText;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

/**
 * The workshop system is set up in the settings (switched on, the server's list, this
 * workshop's login there), then a saved fault-code report goes to it with the job card.
 */
@RunWith(RobolectricTestRunner.class)
public class WmsReportTest {
    private static final String SN = "AB12CD34EF567";
    @Rule
    public TemporaryFolder files = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private VendorServer server;

    @Before
    public void signedInWithAWorkshopSystemOnTheServer() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Files.write(new File(files.getRoot(), "wms.txt").toPath(), "Workshop Pro,sendReport\n".getBytes());
        server = ServerSetting.standIn(files.getRoot());
        ServerSetting.signIn(server, "fox@example.com", "secret");
        KvStore.setChannelId(app, SN);
        KvStore.getKv().putBoolean("APP_USE_DISCLAIMER", true);
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
    }

    @After
    public void stop() {
        server.stop();
        ServerSetting.clear();
    }

    private static void idle(long millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** The settings' WMS screens: switched on, the list fetched, the first system given this workshop's login. */
    private void setUpWorkshop(String workshopId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        AppUiController.getInstance().changeModule(main, SettingModuleFragment.class.getName());
        idle(100);
        SettingsHubTest.tap((ModuleSettingsFragment) SettingsHubTest.find(main.getSupportFragmentManager(), ModuleSettingsFragment.class), R.string.title_workshop_management);
        idle(100);
        View wms = SettingsHubTest.find(main.getSupportFragmentManager(), WMSFragment.class).getView();
        wms.findViewById(R.id.layout).performClick();
        wms.findViewById(R.id.fb_edit).performClick();
        idle(100);
        Fragment manage = SettingsHubTest.find(main.getSupportFragmentManager(), WMSManageFragment.class);
        ServerSetting.waitFor(() -> app.getString(R.string.edit).contentEquals(((android.widget.Button) manage.getView().findViewById(R.id.fb_edit)).getText()));
        manage.getView().findViewById(R.id.fb_edit).performClick();
        idle(100);
        View edit = SettingsHubTest.find(main.getSupportFragmentManager(), EditWMSInfoFragment.class).getView();
        ((EditText) edit.findViewById(R.id.et_wms_id)).setText(workshopId);
        ((EditText) edit.findViewById(R.id.et_secret_code)).setText("s3cret");
        edit.findViewById(R.id.fb_save).performClick();
        idle(100);
    }

    /** The fault-code screen's save, "send to WMS", the job card, OK; returns the WMS dialog. */
    private SendWMSDialog sendFaultCodeReport(String jobId) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DTCFragment fragment = new DTCFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        DTCDiagData.ItemInfo code = new DTCDiagData.ItemInfo();
        code.setDTCId("P0301");
        code.setStatus("Current");
        code.setDesc("Cylinder 1 misfire detected");
        DTCDiagData.UIData ui = new DTCDiagData.UIData();
        ui.setTitle("Engine faults");
        ui.setColumnWidthRatioList(Arrays.asList(20, 20, 60));
        ui.setItemInfoList(Arrays.asList(code));
        DTCDiagData data = new DTCDiagData();
        data.setUIData(ui);
        DtcPresenter presenter = new DtcPresenter();
        fragment.setPresenter(presenter);
        presenter.attachView(fragment);
        presenter.setData(data);

        fragment.getView().findViewById(R.id.fb_save).performClick();
        idle(600);
        AutoScanSaveDialog save = (AutoScanSaveDialog) SettingsHubTest.find(fragment.getChildFragmentManager(), AutoScanSaveDialog.class);
        save.getDialog().findViewById(R.id.btn_save_wms).performClick();
        idle(100);
        SendWMSDialog send = (SendWMSDialog) SettingsHubTest.find(fragment.getChildFragmentManager(), SendWMSDialog.class);
        assertNotNull(send);
        ServerSetting.waitFor(() -> send.getDialog().<android.widget.Spinner>findViewById(R.id.spinner).getCount() == 1);
        ((EditText) send.getDialog().findViewById(R.id.et_id)).setText(jobId);
        ((View) send.buttonViews.get(1)).performClick();
        return send;
    }

    @Test
    public void reportGoesToTheChosenWorkshopSystemWithTheJobCard() throws Exception {
        setUpWorkshop("WS-42");
        sendFaultCodeReport("JOB-7");
        ServerSetting.waitFor(() -> server.wmsReports.size() == 1);
        Map<String, String> sent = server.wmsReports.get(0);
        assertEquals("1", sent.get("wms_id"));
        assertEquals("WS-42", sent.get("workshop_id"));
        assertEquals("s3cret", sent.get("secret_code"));
        assertEquals("JOB-7", sent.get("job_id"));
        assertEquals(SN, sent.get("serial_number"));
        assertTrue(new File(files.getRoot(), "uploads/" + sent.get("file")).length() > 0);
        ServerSetting.waitFor(() -> "report sent".equals(ToastText.latest()));
    }

    @Test
    public void workshopWithoutItsLoginIsNotSent() throws Exception {
        KvStore.getKv().putBoolean("WORKSHOP_MANAGE", true);
        SendWMSDialog send = sendFaultCodeReport("JOB-7");
        idle(500);
        assertEquals(app.getString(R.string.tip_complete_workshop_info, app.getString(R.string.title_workshop_id)), ToastText.latest());
        assertTrue(send.isAdded());
        assertTrue(server.wmsReports.isEmpty());
    }
}
