/*
 * Callbacks that receive a loaded report list and whether a deletion succeeded.
 */
package com.raldarex.app.report.contract;

import java.util.List;

public interface DiagReportListView {

    void showReports(List reports);

    void showReportDeleteResult(boolean success);
}
