package com.raldarex.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.AppUiController;
import com.raldarex.app.MainActivity;
import com.raldarex.app.common.fragments.BaseModuleFragment;
import com.raldarex.app.datamanager.DataManagerModuleFragment;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.db.bean.DiagReportBean;
import com.raldarex.db.table.DiagReportTable;
import com.raldarex.diag.datas.AutoScanDiagData;
import com.raldarex.foxscan.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.BaseItem;
import app.model.ReportCompareItem;
import app.model.ReportGroup;
import json.JsonUtils;

/**
 * On the report lists' compare tab the user picks a pre-repair and a post-repair scan of one
 * car; the compare report that comes of them opens with the faults cleared, new and remaining.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportCompareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void insertScan(String title, String status, long date, String... codes) {
        List<AutoScanDiagData.DTCItemInfo> dtcs = new ArrayList<>();
        for (String code : codes) {
            AutoScanDiagData.DTCItemInfo dtc = new AutoScanDiagData.DTCItemInfo();
            dtc.setId(code);
            dtc.setStatus("Current");
            dtc.setDesc("fault " + code);
            dtcs.add(dtc);
        }
        AutoScanDiagData.ItemInfo system = new AutoScanDiagData.ItemInfo();
        system.setLabel("Engine");
        system.setValue(String.valueOf(codes.length));
        system.setDTCItemInfoList(dtcs);
        List<AutoScanDiagData.ItemInfo> systems = new ArrayList<>();
        systems.add(system);
        DiagReportBean bean = new DiagReportBean();
        bean.setReportTitle(title);
        bean.setVehicleId("V1");
        bean.setVehicleName("Demo car");
        bean.setVinCode("WVWZZZ1KZAW000001");
        bean.setPlateNumber("AB-123");
        bean.setStatus(status);
        bean.setDate(date);
        bean.setLanguage(LocaleUtils.getCurrentLanguage(app));
        bean.setDataType(0);
        bean.setCellTitle("Auto scan");
        bean.setRelativeWidths("70,30");
        bean.setJson(JsonUtils.getInstance().beanToJson(systems));
        DiagReportTable.getInstance(app).insert(bean);
    }

    /** The data manager's module on the tablet's main screen, with its report lists pushed. */
    private static DiagReportMainFragmentNew openReportLists() {
        return openReportLists(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static DiagReportMainFragmentNew openReportLists(MainActivity main) {
        AppUiController.getInstance().openModule(main, 7);
        shadowOf(Looper.getMainLooper()).idle();
        BaseModuleFragment module = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DataManagerModuleFragment) module = (BaseModuleFragment) f;
        }
        DiagReportMainFragmentNew lists = (DiagReportMainFragmentNew) module.pushFragmentByName(DiagReportMainFragmentNew.class.getName(), true);
        shadowOf(Looper.getMainLooper()).idle();
        return lists;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The detail list as text: a line per row, table cells joined by '|'. */
    private static String rows(List<?> items) {
        StringBuilder text = new StringBuilder();
        for (Object item : items) {
            if (item instanceof BaseItem) {
                text.append('#').append(((BaseItem) item).getName());
            } else if (item instanceof ReportCompareItem) {
                text.append(((ReportCompareItem) item).getName1()).append(" -> ").append(((ReportCompareItem) item).getName2());
            } else if (item instanceof ReportGroup) {
                for (Object cell : ((ReportGroup) item).getItems()) {
                    text.append(((ReportGroup.Style) cell).getText()).append('|');
                }
            }
            text.append('\n');
        }
        return text.toString();
    }

    @Test
    public void preAndPostScansCompareIntoClearedNewAndRemainingFaults() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
        long now = System.currentTimeMillis() / 1000;
        insertScan("Scan before", app.getString(R.string.title_report_before_repairs), now - 3600, "P0301", "P0420");
        insertScan("Scan after", app.getString(R.string.title_report_after_repairs), now - 60, "P0420", "P0171");

        DiagReportMainFragmentNew lists = openReportLists();
        DiagReportMainSubCompareFragment compare = lists.compareFragment;
        waitFor(() -> compare.mainAdapter != null && compare.mainAdapter.getItemCount() == 1
                && compare.preReportList != null && compare.postReportList != null);

        compare.mainAdapter.handleItemClick(0);
        compare.preReportAdapter.handleItemClick(0);
        compare.postReportAdapter.handleItemClick(0);
        compare.confirmButton.performClick();
        waitFor(() -> compare.mainAdapter.getItemCount() == 2);
        assertEquals(1, DiagReportTable.getInstance(app).queryStatusForLan(LocaleUtils.getCurrentLanguage(app),
                app.getString(R.string.title_compare_report)).size());

        compare.mainAdapter.handleItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = lists.getParentFragmentManager().findFragmentByTag(DagReportCompareDetailFragment.class.getName());
        RecyclerView list = shown.getView().findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        String rows = rows(((app.diag.report.ReportDetailAdapter) list.getAdapter()).getItems());
        assertTrue(rows, rows.contains("Scan before -> Scan after"));
        assertTrue(rows, rows.contains("#" + app.getString(R.string.faults_cleared) + "\n" + title() + "P0301|Current|fault P0301|\n#"));
        assertTrue(rows, rows.contains("#" + app.getString(R.string.new_faults) + "\n" + title() + "P0171|Current|fault P0171|\n#"));
        assertTrue(rows, rows.endsWith("#" + app.getString(R.string.remaining_faults) + "\n" + title()
                + "P0420|Current|fault P0420|\nP0171|Current|fault P0171|\n"));
    }

    @Test
    public void aVinTypedInCapitalsFindsItsReport() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
        insertScan("Scan before", app.getString(R.string.title_report_before_repairs), System.currentTimeMillis() / 1000 - 7200, "P0301");

        DiagReportMainFragmentNew lists = openReportLists();
        RecyclerView before = lists.preReportFragment.getView().findViewById(R.id.rv);
        waitFor(() -> before.getAdapter() != null && before.getAdapter().getItemCount() > 0);

        lists.searchEdit.setText("WVWZZZ1KZAW000002");
        waitFor(() -> before.getAdapter().getItemCount() == 0);
        lists.searchEdit.setText("WVWZZZ1KZAW000001");
        waitFor(() -> before.getAdapter().getItemCount() > 0);
    }

    /**
     * Turned with the report lists shown, the data manager comes back; its report lists, opened
     * again, list the reports, and the search filters the list shown.
     */
    @Test
    public void reportListsWorkAfterTheScreenTurns() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
        insertScan("Scan before", app.getString(R.string.title_report_before_repairs), System.currentTimeMillis() / 1000 - 7200, "P0301");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        openReportLists(screen.get());
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        DiagReportMainFragmentNew lists = openReportLists(screen.get());
        RecyclerView shown = null;
        for (Fragment tab : lists.getChildFragmentManager().getFragments()) {
            if (tab.isResumed()) shown = tab.getView().findViewById(R.id.rv);
        }
        RecyclerView before = shown;
        waitFor(() -> before.getAdapter() != null && before.getAdapter().getItemCount() > 0);
        lists.searchEdit.setText("WVWZZZ1KZAW000002");
        waitFor(() -> before.getAdapter().getItemCount() == 0);
    }

    /** The header row of a fault table. */
    private String title() {
        return app.getString(R.string.title_id) + "|" + app.getString(R.string.title_status) + "|" + app.getString(R.string.title_desc) + "|\n";
    }
}
