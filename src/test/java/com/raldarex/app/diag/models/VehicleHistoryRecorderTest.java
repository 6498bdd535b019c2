package com.raldarex.app.diag.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.raldarex.app.diag.report.CarInfo;
import com.raldarex.app.diag.report.ReportSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The vehicle software's info events (VIN, model, sub-model, mileage) fill both the history record
 * and the car info of the report being built; before a report starts only the history gets them.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleHistoryRecorderTest {

    @Test
    public void vehicleInfoEventsFillHistoryAndReport() {
        Context context = RuntimeEnvironment.getApplication();
        ReportSession session = ReportSession.getInstance();
        session.reset();
        VehicleHistoryRecorder recorder =
                new VehicleHistoryRecorder(context, "BENZ", "V10.20", "EN", "SN1", 1, null);

        // no report started: the history still records, the session has no car info to fill
        recorder.onResult(0, "WDD2050001");
        assertEquals("WDD2050001", recorder.vehicleHistory.getVinCode());
        assertNull(session.getCarInfo());

        // a report under way (start() also loads the shop info from storage)
        session.carInfo = new CarInfo();
        recorder.onResult(0, "WDD2050002");
        recorder.onResult(1, "C 200");
        recorder.onResult(2, "W205");
        recorder.onResult(7, "12000");

        assertEquals("WDD2050002", session.getCarInfo().getVinCode());
        assertEquals("C 200", session.getCarInfo().getModel());
        assertEquals("W205", session.getSubModel());
        assertEquals("12000", session.getCarInfo().getMileage());
        assertEquals("C 200", recorder.vehicleHistory.getModel());
        assertEquals("W205", recorder.vehicleHistory.getSubModel());
    }
}
