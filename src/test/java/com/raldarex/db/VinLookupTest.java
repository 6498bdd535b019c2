package com.raldarex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.raldarex.db.bean.VINCode;
import com.raldarex.db.table.VINCodeTable;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VIN to vehicle lookup on the main database (raldarex.db through FXDataBaseManager). */
@RunWith(RobolectricTestRunner.class)
public class VinLookupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void vinFindsVehicleByThreeThenTwoLetterPrefix() {
        VINCodeTable table = VINCodeTable.getInstance(context);
        table.insertOrReplaceList(Arrays.asList(
                new VINCode(null, "WBA", "BMW", "3 Series"),
                new VINCode(null, "WV", "VW", "Golf")));

        List<VINCode> bmw = table.findVehicleListByVIN("WBA3A5C51CF256985");
        assertEquals(1, bmw.size());
        assertEquals("BMW", bmw.get(0).getVehicleId());
        assertEquals("3 Series", bmw.get(0).getVehicleModel());

        // No row for "WVW", so the two-letter prefix is tried.
        List<VINCode> vw = table.findVehicleListByVIN("WVWZZZ1JZXW000001");
        assertEquals("VW", vw.get(0).getVehicleId());
        assertEquals(2, FXDataBaseManager.getInstance(context).getDaoSession().getVINCodeDao().count());
    }

    @Test
    public void unknownOrEmptyVinFindsNothing() {
        VINCodeTable table = VINCodeTable.getInstance(context);
        assertNull(table.findVehicleListByVIN("JHMCM56557C404453"));
        assertNull(table.findVehicleListByVIN(""));
        assertNull(table.findVehicleListByVIN("W"));
    }
}
