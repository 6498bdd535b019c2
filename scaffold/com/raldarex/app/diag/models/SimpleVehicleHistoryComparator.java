// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.diag.models;

import com.raldarex.db.bean.SimpleVehicleHistory;

import java.util.Comparator;

public class SimpleVehicleHistoryComparator implements Comparator<SimpleVehicleHistory> {
    @Override
    public int compare(SimpleVehicleHistory lhs, SimpleVehicleHistory rhs) {
        return 0;
    }
}
