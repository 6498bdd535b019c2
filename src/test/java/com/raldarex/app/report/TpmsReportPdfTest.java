package com.raldarex.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.raldarex.app.datamanager.PDFDisplayFragment;
import com.raldarex.app.diag.DiagUIEnum;
import com.raldarex.app.diag.fragments.TPMSReportFragment;
import com.raldarex.app.diag.report.SaveTPMSReportDialog;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.bean.DiagTPMSReportBean;
import com.raldarex.db.table.DiagTPMSReportTable;
import com.raldarex.diag.datas.TPMSReportData;
import com.raldarex.diag.presenters.TpmsReportPresenter;
import com.raldarex.foxscan.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The TPMS report the vehicle software shows ("TPMSReport"): its review button saves the
 * tyres as a PDF and opens it, its save button keeps the report in DiagTPMSReportTable.
 */
@RunWith(RobolectricTestRunner.class)
public class TpmsReportPdfTest {

    private static TPMSReportData.TyreBean tyre(int wheel, String sensorId, String kpa) {
        TPMSReportData.TyreBean tyre = new TPMSReportData.TyreBean();
        tyre.setTyre(wheel);
        tyre.setSensorId(sensorId);
        tyre.setPressure(kpa);
        tyre.setBatteryStatus("OK");
        return tyre;
    }

    private static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Presses the confirm button of the save dialog the fragment shows. */
    private static void confirm(TPMSReportFragment fragment) throws Exception {
        SaveTPMSReportDialog dialog = await(() -> {
            for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
                if (f instanceof SaveTPMSReportDialog && ((SaveTPMSReportDialog) f).getDialog() != null) return (SaveTPMSReportDialog) f;
            }
            return null;
        });
        View button = await(() -> withText(dialog.getDialog().getWindow().getDecorView(), fragment.getString(R.string.title_confirm)));
        button.performClick();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Shows the TPMS report screen with the given tyres, as the vehicle software sends it. */
    private static TPMSReportFragment showReport(FragmentActivity activity, List<TPMSReportData.TyreBean> tyres) throws Exception {
        TPMSReportFragment fragment = (TPMSReportFragment) DiagUIEnum.parse("TPMSReport").newInstanceView();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TPMSReportData.UIData ui = new TPMSReportData.UIData();
        ui.setTitle("TPMS report");
        ui.setVehicleName("Golf VII");
        ui.setTyreList(tyres);
        TPMSReportData data = new TPMSReportData();
        data.setUIData(ui);
        TpmsReportPresenter presenter = new TpmsReportPresenter();
        fragment.setPresenter(presenter);
        presenter.attachView(fragment);
        presenter.setData(data);
        await(() -> fragment.getView().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.rv).getAdapter().getItemCount() >= tyres.size() ? true : null);
        return fragment;
    }

    @Test
    public void reviewedReportIsAPdfOfTheTyresAndSavedReportIsKept() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TPMSReportFragment fragment = showReport(activity, Arrays.asList(tyre(0, "1A2B3C4D", "230"), tyre(1, "5E6F7A8B", "228"),
                tyre(2, "0C1D2E3F", "215"), tyre(3, "44556677", "231")));

        fragment.getView().findViewById(R.id.fb_review).performClick();
        confirm(fragment);
        Intent shown = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(PDFDisplayActivity.class.getName(), shown.getComponent().getClassName());
        File pdf = new File(shown.getStringExtra("PARAM_PDF_FILE_PATH"));
        assertEquals(new File(StorageUtil.getPdfDir()).getCanonicalPath(), pdf.getParentFile().getCanonicalPath());
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, p));
        }
        reader.close();
        PDFDisplayActivity viewer = Robolectric.buildActivity(PDFDisplayActivity.class, shown).setup().get();
        PDFDisplayFragment page = await(() -> {
            for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
                if (f instanceof PDFDisplayFragment && f.isResumed()) return (PDFDisplayFragment) f;
            }
            return null;
        });
        assertEquals(pdf, page.file);
        for (String expected : new String[]{"Golf VII", "1A2B3C4D", "230 Kpa", "5E6F7A8B", "0C1D2E3F", "44556677", "231 Kpa"}) {
            assertTrue(expected + " in " + text, text.toString().contains(expected));
        }

        fragment.getView().findViewById(R.id.fb_save).performClick();
        confirm(fragment);
        DiagTPMSReportTable table = DiagTPMSReportTable.getInstance(activity);
        DiagTPMSReportBean row = await(() -> table.queryById(1L, LocaleUtils.getCurrentLanguage(activity)));
        assertEquals("Golf VII", row.getVehicleName());
        assertTrue(row.getJson(), row.getJson().contains("44556677"));
    }

    @Test
    public void everyPageOfALongReportShowsTheReferenceOfItsFileName() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<TPMSReportData.TyreBean> tyres = new java.util.ArrayList<>();
        for (int i = 0; i < 12; i++) {
            tyres.add(tyre(i % 4, "1A2B3C" + (10 + i), "230"));
        }
        TPMSReportFragment fragment = showReport(activity, tyres);

        fragment.getView().findViewById(R.id.fb_review).performClick();
        confirm(fragment);
        File pdf = new File(await(() -> shadowOf(activity).getNextStartedActivity()).getStringExtra("PARAM_PDF_FILE_PATH"));
        PdfReader reader = new PdfReader(pdf.getPath());
        assertTrue(reader.getNumberOfPages() > 1);
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            Matcher ref = Pattern.compile(fragment.getString(R.string.tyre_our_ref) + ": (\\d+)").matcher(PdfTextExtractor.getTextFromPage(reader, p));
            assertTrue(ref.find());
            assertEquals("page " + p, pdf.getName(), "TPMS-Report-" + ref.group(1) + ".pdf");
        }
        reader.close();
    }
}
