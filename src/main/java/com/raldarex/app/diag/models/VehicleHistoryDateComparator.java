/*
 * Sorts vehicle history records by submission date, newest first.
 */
package com.raldarex.app.diag.models;

import com.raldarex.db.bean.VehicleHistory;

import java.util.Comparator;

public class VehicleHistoryDateComparator implements Comparator<VehicleHistory> {

    @Override
    public int compare(VehicleHistory lhs, VehicleHistory rhs) {
        return compareDateSubmit(lhs, rhs);
    }

    public int compareDateSubmit(VehicleHistory lhs, VehicleHistory rhs) {
        // Example: lhs 9000 and rhs 4000 give 5000 > 0, so the result is -1 and lhs sorts ahead;
        // equal dates return 0.
        long compareDate = lhs.getDateSubmit() - rhs.getDateSubmit();
        if (compareDate == 0) {
            return 0;
        } else if (compareDate > 0) {
            return -1;
        } else {
            return 1;
        }
    }
}
