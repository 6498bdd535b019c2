// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.diag.report;

import java.util.ArrayList;
import java.util.List;

public class ReportSession {
    public static volatile ReportSession instance;
    public String vehicleName;

    public static ReportSession getInstance() {
        return new ReportSession();
    }

    public boolean isSaved() {
        return false;
    }

    public synchronized void reset() {
    }

    public void clearRecords() {
    }

    public List getItems() {
        return new ArrayList();
    }

    public List getRecords() {
        return new ArrayList();
    }

    public String getReportTitle() {
        return null;
    }

    public long getReportTime() {
        return 0;
    }

    public String getReportRemark() {
        return null;
    }
}
