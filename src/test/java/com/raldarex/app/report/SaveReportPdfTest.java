package com.raldarex.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.raldarex.app.diag.dialogs.AutoScanSaveDialog;
import com.raldarex.app.diag.fragments.DTCFragment;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.bean.DiagReportBean;
import com.raldarex.db.table.DiagReportTable;
import com.raldarex.diag.datas.DTCDiagData;
import com.raldarex.diag.presenters.DtcPresenter;
import com.raldarex.foxscan.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * The fault-code screen's save button, "save and print" in the save dialog: a report row
 * in DiagReportTable and a PDF in the PDF folder holding the fault codes shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveReportPdfTest {

    private static DTCDiagData.ItemInfo code(String id, String status, String desc) {
        DTCDiagData.ItemInfo item = new DTCDiagData.ItemInfo();
        item.setDTCId(id);
        item.setStatus(status);
        item.setDesc(desc);
        return item;
    }

    static void idle(long millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    @Test
    public void savedFaultCodesArePrintedAsPdfAndKeptAsReportRow() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        String text = saveAndPrintFaultCodes();
        assertTrue(text, text.contains("P0301"));
        assertTrue(text, text.contains("Cylinder 1 misfire detected"));
        assertTrue(text, text.contains("Catalyst efficiency below threshold"));

        DiagReportTable table = DiagReportTable.getInstance(RuntimeEnvironment.getApplication());
        DiagReportBean row = table.queryById(1L, LocaleUtils.getCurrentLanguage(RuntimeEnvironment.getApplication()));
        assertNotNull(row);
        assertEquals(1, row.getDataType());
        assertTrue(row.getJson(), row.getJson().contains("P0420"));
    }

    /** Two fault codes on the fault-code screen, saved with "save and print": the text of the PDF written. */
    public static String saveAndPrintFaultCodes() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DTCFragment fragment = new DTCFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        DTCDiagData.UIData ui = new DTCDiagData.UIData();
        ui.setTitle("Engine faults");
        ui.setColumnWidthRatioList(Arrays.asList(20, 20, 60));
        ui.setItemInfoList(Arrays.asList(code("P0301", "Current", "Cylinder 1 misfire detected"),
                code("P0420", "History", "Catalyst efficiency below threshold")));
        DTCDiagData data = new DTCDiagData();
        data.setUIData(ui);
        DtcPresenter presenter = new DtcPresenter();
        fragment.setPresenter(presenter);
        presenter.attachView(fragment);
        presenter.setData(data);

        fragment.getView().findViewById(R.id.fb_save).performClick();
        return printFromSaveDialog(fragment);
    }

    /** Presses "save and print" in the save dialog the fragment opened; the text of the PDF written. */
    static String printFromSaveDialog(Fragment fragment) throws Exception {
        idle(600);
        AutoScanSaveDialog dialog = null;
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof AutoScanSaveDialog) dialog = (AutoScanSaveDialog) f;
        }
        assertNotNull(dialog);
        View print = dialog.getDialog().findViewById(R.id.btn_save_print);
        print.performClick();

        File pdf = null;
        for (int i = 0; i < 200 && pdf == null; i++) {
            idle(40);
            File[] files = new File(StorageUtil.getPdfDir()).listFiles((d, n) -> n.endsWith(".pdf"));
            if (files != null && files.length == 1 && files[0].length() > 0) pdf = files[0];
        }
        assertNotNull("no PDF written", pdf);
        idle(200);
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, p));
        }
        reader.close();
        return text.toString();
    }
}
