/*
 * Callbacks for hiding progress, showing a raw list or a titled message, refreshing and dismissing
 * a dialog.
 */
package com.raldarex.app.report.contract;

import java.util.List;

/**
 * 1,列表界面公共的View
 */
public interface ReportScreenView {

    void hideProgress();

    void showReports(List reports);

    void showMessage(String title, String message);

    void refresh();

    void dismissDialog();


}
