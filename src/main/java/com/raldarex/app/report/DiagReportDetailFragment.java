/*
 * Shows one stored diagnostic report as an editable list and writes the edited header and custom
 * section back through a presenter, either as a plain save or for printing. onViewCreated wires
 * the list, the three buttons and the presenter, then loads the report whose id comes from the
 * fragment arguments. The presenter answers through showReports, refresh, dismissDialog,
 * showMessage and hideProgress. BACK and the exit dialog ask the presenter whether the on-screen
 * header differs from the stored report before leaving. reportId is static, so its value is shared
 * by every instance of this screen.
 */
package com.raldarex.app.report;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.datamanager.PDFDisplayFragment;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.app.report.beans.DiagReportCustomItemBean;
import com.raldarex.app.report.contract.DiagReportDetailPresenter;
import com.raldarex.app.report.contract.ReportScreenView;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.common.utils.ListUtils;
import com.raldarex.foxscan.phone.R;

import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;

import app.diag.report.DetailReportAdapter;

import app.model.DiagReportDetailHeadBean;

import ui.ToastHelper;

import java.util.List;

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_diag_report_deatil_layout)
public class DiagReportDetailFragment extends BaseFragment implements ReportScreenView, View.OnClickListener {

    /**
     * Static, so it outlives any one instance: when the arguments carry no id, or an id of 0, the
     * previous value is loaded again. It starts at 0.
     */
    public static long reportId = 0L;
    public DiagReportDetailPresenter presenter;
    public DetailReportAdapter adapter;
    public MessageDialog dialogSureExit;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.rv);
        // Hide the soft keyboard whenever the list is touched.
        recyclerView.setOnTouchListener((v, event) -> onRecyclerTouch(v, event));

        view.findViewById(R.id.fb_print).setOnClickListener(this);
        view.findViewById(R.id.fb_save).setOnClickListener(this);
        view.findViewById(R.id.fb_cancel).setOnClickListener(this);

        adapter = new DetailReportAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);

        presenter = new DiagReportDetailPresenter(getActivity());
        // The view is attached before loadReport so that the presenter has a view to deliver
        // results to.
        presenter.attachView(this);

        Bundle arguments = getBundle();
        // Bundle.getLong returns 0 for a missing key, so a missing id and an id of 0 are treated
        // alike and reportId keeps its earlier value.
        if(null != arguments && 0 != arguments.getLong("id")) {
            reportId = arguments.getLong("id");
        }

        presenter.loadReport(reportId);
    }

    private boolean onRecyclerTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(getActivity());
        // Returning false leaves the touch unconsumed, so the list still scrolls and its rows
        // still get the event.
        return false;
    }

    @Override
    public void showReports(List beans) {
        adapter.setBeans(beans);
        // The rows are set first; any non-empty title from the presenter is then passed to
        // showError.
        if (!TextUtils.isEmpty(presenter.getReportTitle())) {
            showError(presenter.getReportTitle());
        }
    }

    @Override
    public void refresh() {
        // The waiting dialog cannot be cancelled by the user; it stays until dismissDialog or
        // another dismissLoading call.
        showLoading2(new LoadingDialog.Builder(R.string.waiting).setCancelable2(false));
    }

    @Override
    public void dismissDialog() {
        dismissLoading();
    }

    @Override
    public void showMessage(String fileName, String id) {
        pushFragmentWithArgs(PDFDisplayFragment.class, true, PDFDisplayFragment.newArguments(fileName, id));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fb_cancel:
            popBackStackIfPossible();
            break;
        case R.id.fb_save:
            // Save and print share one path; the flag only reaches the presenter as its isPrint
            // argument.
            saveReport(false);
            break;
        case R.id.fb_print:
            saveReport(true);
            break;
        }
    }

    // On BACK, ask whether to save when the header differs from the stored report;
    // otherwise leave the screen directly.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (hasPendingChanges()) {
                    showExitConfirm();
                    return true;
                } else {
                    popBackStackIfPossible();
                    return true;
                }
            default:
                break;
        }
        // Only BACK is handled here; every other key goes to the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Asks the presenter whether the header fields shown on screen differ from the
     * stored report.
     */
    public final boolean hasPendingChanges() {
        // With no presenter, no adapter or no rows there is nothing to compare, so the report
        // counts as unchanged.
        if (presenter == null || adapter == null || ListUtils.isEmpty(adapter.getBeans())) {
            return false;
        }
        DiagReportDetailHeadBean head = null;
        // Only the first header row is used, even if the list holds more than one.
        for (Object bean : adapter.getBeans()) {
            if (bean instanceof DiagReportDetailHeadBean) {
                head = (DiagReportDetailHeadBean) bean;
                break;
            }
        }
        if (head == null) {
            return false;
        }
        // The eleven header fields are passed in the same order as in saveReport's updateReport
        // call.
        return presenter.isReportChanged(
                reportId,
                head.getMake(),
                head.getVinCode(),
                head.getPlateNumber(),
                head.getModel(),
                head.getMileage(),
                head.getColor(),
                head.getYear(),
                head.getCapacity(),
                head.getStatus(),
                head.getEngine(),
                head.getRegistration());
    }

    /**
     * Collects the first header row and the first custom-item row from the adapter and sends them
     * to presenter.updateReport with reportId. It returns without saving when there is no
     * presenter or no header row.
     */
    public final void saveReport(boolean isPrint) {
        if (presenter == null) {
            return;
        }
        DiagReportDetailHeadBean headBean = null;
        for (Object bean : adapter.getBeans()) {
            if (bean instanceof DiagReportDetailHeadBean) {
                headBean = (DiagReportDetailHeadBean) bean;
                break;
            }
        }

        if(null == headBean) {
            return;
        }

        // If the list has no custom-item row, a new empty bean is serialized instead, so
        // updateReport always receives some JSON.
        DiagReportCustomItemBean customItemBean = new DiagReportCustomItemBean();
        for (Object bean : adapter.getBeans()) {
            if (bean instanceof DiagReportCustomItemBean) {
                customItemBean = (DiagReportCustomItemBean) bean;
                break;
            }
        }

        presenter.updateReport(reportId, headBean.getMake(), headBean.getVinCode(),
                headBean.getPlateNumber(), headBean.getModel(), headBean.getMileage(),
                headBean.getColor(), headBean.getYear(), headBean.getCapacity(),
                headBean.getStatus(), headBean.getEngine(), headBean.getRegistration(),
                json.JsonUtils.getInstance().toJson(customItemBean),
                isPrint
        );
    }


    @Override
    public void hideProgress() {
        // Shows the save-success toast and leaves the screen.
        ToastHelper.showShortResource(context, R.string.save_success);
        popBackStackIfPossible();
    }

    private boolean onSaveAndExit(int buttonId) {
        // This handler only starts the save; it does not pop the back stack itself.
        saveReport(false);
        return true;
    }

    public final void showExitConfirm() {
        // Any earlier confirm dialog is closed first, so repeated BACK presses do not stack
        // dialogs.
        if (null != dialogSureExit) {
            dialogSureExit.dismissAllowingStateLoss();
            dialogSureExit = null;
        }

        dialogSureExit = new MessageDialog();
        dialogSureExit.setTitleResId(R.string.vci_upgrade_title);
        dialogSureExit.setMessageRes(R.string.back_with_save_edit);
        dialogSureExit.setPositiveButton(R.string.mine_product_yes, buttonId -> onSaveAndExit(buttonId));
        dialogSureExit.setNegativeButton(R.string.mine_product_no, buttonId -> onDiscardAndExit(buttonId));
        dialogSureExit.showSafely(getChildFragmentManager());
    }

    /**
     * Leaves the screen without saving and clears the report session records.
     */
    private boolean onDiscardAndExit(int buttonId) {
        popBackStackIfPossible();
        // The records are cleared after the pop request, in the same handler.
        ReportSession.getInstance().clearRecords();
        return true;
    }

}
