package com.raldarex.app.setting;

import static org.junit.Assert.assertEquals;

import com.raldarex.db.VehicleLoadSort;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Choosing how the vehicle list is sorted: the new sort reaches each screen that listens, once. */
@RunWith(RobolectricTestRunner.class)
public class VehicleLoadSortTest {

    @Test
    public void sortChangeReachesEachRegisteredListenerOnceAndNotRemovedOnes() {
        VehicleLoadManager manager = new VehicleLoadManager();
        List<VehicleLoadSort> heard = new ArrayList<>();
        List<VehicleLoadSort> removedHeard = new ArrayList<>();
        VehicleLoadSortListener listener = heard::add;
        VehicleLoadSortListener removed = removedHeard::add;
        manager.addListener(listener);
        manager.addListener(listener);
        manager.addListener(null);
        manager.addListener(removed);
        manager.removeListener(removed);

        manager.notifySortChanged(VehicleLoadSort.valueOf(1));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(VehicleLoadSort.USE), heard);
        assertEquals(0, removedHeard.size());
    }
}
