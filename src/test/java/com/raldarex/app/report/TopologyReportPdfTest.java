package com.raldarex.app.report;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.raldarex.app.diag.fragments.TopologyCombineFragment;
import com.raldarex.diag.datas.TopologyCombineData;
import com.raldarex.diag.presenters.TopologyCombinePresenter;
import com.raldarex.foxscan.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The report's PDF from the topology screen. */
@RunWith(RobolectricTestRunner.class)
public class TopologyReportPdfTest {

    /** The topology screen's report button: the systems scanned, and the codes of the one with faults, in the PDF. */
    @Test
    public void savedTopologyIsPrintedAsPdf() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopologyCombineFragment fragment = new TopologyCombineFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TopologyCombineData.DTCItemInfo code = new TopologyCombineData.DTCItemInfo();
        code.setId("P0301");
        code.setStatus("Confirmed");
        code.setDesc("Cylinder 1 misfire detected");
        TopologyCombineData.ItemInfo engine = new TopologyCombineData.ItemInfo();
        engine.setLabel("Engine");
        engine.setSystemName("ECM");
        engine.setValue("1 DTC");
        engine.setDTCItemInfoList(Arrays.asList(code));
        TopologyCombineData.ItemInfo abs = new TopologyCombineData.ItemInfo();
        abs.setLabel("ABS");
        abs.setSystemName("ABS");
        abs.setValue("OK");
        File config = new File(activity.getFilesDir(), "topology.json");
        Files.write(config.toPath(), "{\"system_configs\":{},\"bus_configs\":{}}".getBytes(StandardCharsets.UTF_8));
        TopologyCombineData.UIData ui = new TopologyCombineData.UIData();
        ui.setStatus(1);
        ui.setPath(config.getPath());
        ui.setItemInfoList(Arrays.asList(engine, abs));
        TopologyCombineData data = new TopologyCombineData();
        data.setUIData(ui);
        TopologyCombinePresenter presenter = new TopologyCombinePresenter();
        presenter.attachView(fragment);
        presenter.setData(data);

        View report = fragment.getView().findViewById(R.id.fb_report);
        SaveReportPdfTest.idle(100);
        assertTrue("the report is offered once the scan is complete", report.isEnabled());
        report.performClick();
        String text = SaveReportPdfTest.printFromSaveDialog(fragment);
        assertTrue(text, text.contains("01-Engine") && text.contains("02-ABS"));
        assertTrue(text, text.contains("P0301") && text.contains("Cylinder 1 misfire detected"));
    }
}
