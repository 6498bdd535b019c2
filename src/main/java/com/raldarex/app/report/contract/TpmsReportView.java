/*
 * Receives loaded TPMS reports, or null when the query fails, and deletion outcomes.
 */
package com.raldarex.app.report.contract;

import com.raldarex.db.bean.DiagTPMSReportBean;

import java.util.List;

public interface TpmsReportView {
    void showTpmsReports(List<DiagTPMSReportBean> tpsmReports);

    void showTpmsDeleteResult(boolean success);
}
