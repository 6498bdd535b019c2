/*
 * Orders vehicle history records for display: a record whose historyId is -1 comes first, and the
 * rest are sorted with the newest submission date first.
 */
package com.raldarex.app.diag.models;

import com.raldarex.db.bean.SimpleVehicleHistory;

import java.util.Comparator;

public class SimpleVehicleHistoryComparator implements Comparator<SimpleVehicleHistory> {

    @Override
    public int compare(SimpleVehicleHistory lhs, SimpleVehicleHistory rhs) {
        return compareHistory(lhs, rhs);
    }

    public int compareHistory(SimpleVehicleHistory lhs, SimpleVehicleHistory rhs) {
        //historyId为-1的记录在最前显示，其余按时间倒序
        long compareDate = lhs.getDateSubmit() - rhs.getDateSubmit();
        // The -1 checks run before the date comparison, so a -1 record outranks any date. Example:
        // dates 5000 and 3000 give compareDate 2000, which returns -1, so the newer lhs sorts
        // first.
        if (-1L == lhs.getHistoryId()) {
            return -1;
        } else if (-1L == rhs.getHistoryId()) {
            return 1;
        } else if (compareDate == 0) {
            return 0;
        } else if (compareDate <= 0) {
            return 1;
        } else {
            return -1;
        }
    }
}
