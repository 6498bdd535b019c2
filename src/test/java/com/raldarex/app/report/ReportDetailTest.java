package com.raldarex.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.bean.DiagReportBean;
import com.raldarex.db.table.DiagReportTable;
import com.raldarex.diag.datas.DTCDiagData;
import com.raldarex.foxscan.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.model.ReportGroup;

import json.JsonUtils;

/**
 * A saved fault-code report opened from the report list shows its rows, and its print
 * button writes the report's PDF with those rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDetailTest {

    private static DTCDiagData.ItemInfo row(String id, String status, String desc) {
        DTCDiagData.ItemInfo item = new DTCDiagData.ItemInfo();
        item.setDTCId(id);
        item.setStatus(status);
        item.setDesc(desc);
        return item;
    }

    /** The list rows of the detail screen, as the cell texts each table row shows. */
    private static String rows(DiagReportDetailFragment fragment) {
        StringBuilder shown = new StringBuilder();
        if (fragment.adapter.getBeans() == null) return "";
        for (Object bean : fragment.adapter.getBeans()) {
            if (!(bean instanceof ReportGroup)) continue;
            for (Object cell : ((ReportGroup) bean).getItems()) {
                shown.append(((ReportGroup.Style) cell).getText()).append('|');
            }
            shown.append('\n');
        }
        return shown.toString();
    }

    /** The detail screen of a saved fault-code report, its rows loaded. */
    private static <T extends DiagReportDetailFragment> T openSavedReport(T fragment) throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiagReportBean bean = new DiagReportBean();
        bean.setReportTitle("Fault codes");
        bean.setVehicleId("V1");
        bean.setVehicleName("Demo car");
        bean.setVinCode("WVWZZZ1KZAW000001");
        bean.setStatus("Pre-repair");
        bean.setDate(System.currentTimeMillis() / 1000);
        bean.setLanguage(LocaleUtils.getCurrentLanguage(activity));
        bean.setDataType(1);
        bean.setCellTitle("Engine");
        bean.setRelativeWidths("20,20,60");
        bean.setJson(JsonUtils.getInstance().beanToJson(Arrays.asList(
                row("P0301", "Current", "Cylinder 1 misfire detected"), row("P0420", "History", "Catalyst efficiency below threshold"))));
        long id = DiagReportTable.getInstance(activity).insert(bean);

        Bundle args = new Bundle();
        args.putLong("id", id);
        fragment.restoreState(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 200 && !rows(fragment).contains("P0301"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return fragment;
    }

    /** The PDF written for this report, once it has been. */
    private static File awaitPdf() throws Exception {
        File pdf = null;
        for (int i = 0; i < 300 && pdf == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            File[] files = new File(StorageUtil.getPdfDir()).listFiles((d, n) -> n.startsWith("V1-DTC"));
            if (files != null && files.length == 1 && files[0].length() > 0) pdf = files[0];
        }
        assertNotNull("no PDF written", pdf);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return pdf;
    }

    @Test
    public void savedReportShowsItsRowsAndPrintsThemAsPdf() throws Exception {
        DiagReportDetailFragment fragment = openSavedReport(new DiagReportDetailFragment());
        assertTrue(rows(fragment), rows(fragment).contains("P0301|Current|Cylinder 1 misfire detected|"));
        assertTrue(rows(fragment), rows(fragment).contains("P0420|History|"));

        fragment.getView().findViewById(R.id.fb_print).performClick();
        File pdf = awaitPdf();
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        assertTrue(text, text.contains("P0301") && text.contains("Cylinder 1 misfire detected"));
        assertTrue(text, text.contains("Catalyst efficiency below threshold"));
    }

    /** The detail screen, noting each waiting-dialog call the screen gets off the main thread. */
    public static class NotedScreen extends DiagReportDetailFragment {
        final List<String> offMain = new CopyOnWriteArrayList<>();

        @Override
        public void refresh() {
            if (Looper.myLooper() != Looper.getMainLooper()) offMain.add("refresh on " + Thread.currentThread().getName());
            super.refresh();
        }

        @Override
        public void dismissDialog() {
            if (Looper.myLooper() != Looper.getMainLooper()) offMain.add("dismissDialog on " + Thread.currentThread().getName());
            super.dismissDialog();
        }
    }

    /** The print shows its waiting dialog and takes it down on the main thread, as the screen's views require. */
    @Test
    public void printShowsAndDismissesItsWaitingDialogOnTheMainThread() throws Exception {
        NotedScreen screen = openSavedReport(new NotedScreen());

        screen.getView().findViewById(R.id.fb_print).performClick();
        awaitPdf();

        assertEquals(Collections.emptyList(), screen.offMain);
    }
}
