/*
 * Handles the auto scan screen's erase, save and play/pause buttons for the AutoScanFragment it
 * holds, reading that fragment's adapter, presenter, title bar and limiter directly. Each button
 * first asks the shared limiter and drops the click when the limit is reached. Erase passes the
 * selected row's id to the presenter, and play/pause calls clearProgress. Save opens a dialog
 * whose chosen action may lead to an email or WMS dialog and then to PDF generation, with a
 * PdfSaveCallback showing a loading dialog in the meantime.
 */
package com.raldarex.app.diag.fragments;

import android.view.View;

import app.log.Logger;

import com.raldarex.app.diag.PdfGenerateAndPrintUtil;
import com.raldarex.app.diag.SendWMSDialog;
import com.raldarex.app.diag.dialogs.AutoScanSaveDialog;
import com.raldarex.app.diag.dialogs.ServerEmailDialog;
import com.raldarex.diag.datas.AutoScanDiagData;
import com.raldarex.foxscan.phone.R;

import app.storage.KvStore;
import app.util.text.VersionUtils;
import app.config.ThresholdLists;
import action.log.ActionLogger;
import ui.ToastHelper;

public class ButtonClickListener implements View.OnClickListener {
    /**
     * The PDF callbacks reach the fragment's loading dialog through this field.
     */
    public final AutoScanFragment fragment;

    public ButtonClickListener(AutoScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fb_erase) {
            // Every button queries the same limiter object; when it reports the limit reached, the
            // click is logged and ignored.
            if (fragment.mFrequencyLimiter.isLimitReached()) {//频率限制
                Logger.info("AutoScanFragment", "mOnClickListener: ---------fast click");
                return;
            }
            if (fragment.adapter == null) return;
            // The erase target is the adapter's selected row. Its id goes to setStartTime, and
            // when CAPTURE_SWITCH is on, its label goes to the erase log, or null if no row has
            // that id.
            long tag = fragment.adapter.getSelectedItemId();
            if (fragment.presenter != null)
                fragment.presenter.setStartTime(tag);
            if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
                Object item = fragment.adapter.getItemById(tag);
                AutoScanDiagData.ItemInfo data = (AutoScanDiagData.ItemInfo) item;
                String systemName = data != null ? data.getLabel() : null;
                ActionLogger.logErase(fragment.titleBar != null ? fragment.titleBar.getTitleText() : null, systemName);
            }
        } else if (id == R.id.fb_save) {          //保存
            if (fragment.mFrequencyLimiter.isLimitReached()) {
                Logger.info("AutoScanFragment", "mOnClickListener: ---------fast click");
                return;
            }
            if (fragment.adapter == null)
                return;

            // Built from 0, the adapter's current rows, the tertiary levels joined with commas,
            // and the result title.
            AutoScanSaveDialog dialog = new AutoScanSaveDialog(
                    0, fragment.adapter.getItems2(),
                    VersionUtils.joinCommaSeparated(ThresholdLists.tertiaryLevels), fragment.getString(R.string.title_auto_scan_result));
            dialog.setTitleRes(R.string.save);
            dialog.setListener((index, reportId) -> {
                // The index picks the follow-up: 0 cancels and 1 shows a success toast, and both
                // close the save dialog. 2, 3 and 4 leave it open while printing, emailing or
                // sending.
                switch (index) {
                    case 3://Email
                        ServerEmailDialog serverEmailDialog = new ServerEmailDialog();
                        serverEmailDialog.setTitleRes(R.string.title_email);
                        // When the user sends, the PDF is generated with flags true, false, false
                        // and callback B; otherwise with false, true, false and callback C. The
                        // typed email goes along either way.
                        serverEmailDialog.setSubmitListener((email, isSend) -> {
                            if (isSend) {
                                PdfGenerateAndPrintUtil.Companion.generatePDF(fragment.getActivity(), reportId, email, true, false, false, new PdfSaveCallbackB(this));
                            } else {
                                PdfGenerateAndPrintUtil.Companion.generatePDF(fragment.getActivity(), reportId, email, false, true, false, new PdfSaveCallbackC(this));
                            }
                            return null;
                        });
                        serverEmailDialog.showSafely(fragment.getChildFragmentManager());
                        break;
                    case 1://保存成功
                        ToastHelper.showShortResource(fragment.context, R.string.save_success);
                        dialog.dismissAllowingStateLoss();
                        break;
                    case 0://取消
                        dialog.dismissAllowingStateLoss();
                        break;
                    case 4://send
                        SendWMSDialog wmsDialog = new SendWMSDialog(reportId);
                        wmsDialog.setTitleRes(R.string.send_email_to_WMS);
                        wmsDialog.addButtonRes(0, R.string.cancel);
                        wmsDialog.addButtonRes(1, R.string.ok);
                        // Only the OK button, id 1, gets a callback. It generates the PDF, with an
                        // empty email and callback D, only when saveReport returns true.
                        wmsDialog.putCallback(1, flag -> {
                            if (wmsDialog.saveReport()) {
                                PdfGenerateAndPrintUtil.Companion.generatePDF(fragment.getActivity(), reportId, "", true, false, true, new PdfSaveCallbackD(this));
                            }
                            return false;
                        });
                        wmsDialog.showSafely(fragment.getChildFragmentManager());
                        break;
                    case 2://打印
                        // Printing uses an empty email, all three flags false, and callback A.
                        PdfGenerateAndPrintUtil.Companion.generatePDF(fragment.getActivity(), reportId, "", false, false, false, new PdfSaveCallbackA(this));
                        break;
                }
                return null;
            });
            dialog.showSafely(fragment.getChildFragmentManager());
        } else if (id == R.id.fb_play_pause) { //暂停/继续
            if (fragment.mFrequencyLimiter.isLimitReached()) {
                Logger.info("AutoScanFragment", "mOnClickListener: ---------fast click");
                return;
            }
            // Only the presenter's progress is reset here; the button's label is not changed.
            if (fragment.presenter != null) fragment.presenter.clearProgress();
            if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
                ActionLogger.logPlayPause(fragment.titleBar != null ? fragment.titleBar.getTitleText() : null);
            }
        }
    }
}
