package com.raldarex.app.report.contract;

import java.util.List;

public interface TpmsReportView {
    /**
     * Receives null when the query fails.
     */
    void showTpmsReports(List tpsmReports);

    /**
     * Called with false when deletion throws.
     */
    void showTpmsDeleteResult(boolean success);
}
