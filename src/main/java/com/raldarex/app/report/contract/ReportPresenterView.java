/*
 * Callbacks for a presenter attaching, a list of reports for a type, and a deletion result.
 */
package com.raldarex.app.report.contract;

import com.raldarex.db.bean.DiagReportBean;

import java.util.List;

public interface ReportPresenterView {
    void onPresenterAttached(AbstractReportListPresenter presenter);

    void showReportList(List<DiagReportBean> reports, int reportType);

    void showDeleteResult(boolean success);
}
