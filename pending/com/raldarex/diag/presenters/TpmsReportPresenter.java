package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.TPMSReportData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.ButtonReplyData;

import app.presenter.BasePresenter;
import app.ui.callbacks.ListEndView;
import app.ui.callbacks.StringActionView;

/**
 * Presenter for the TPMS report. Going back only hides rows, and refresh sends a back reply.
 */
public class TpmsReportPresenter extends BasePresenter implements StringActionView {

    @Override
    public void updateDiagData(BaseDiagData diagData) {
        updateReportUI((TPMSReportData) diagData);
    }

    @Override
    public void release() {
    }

    @Override
    public String getName() {
        TPMSReportData reportData = (TPMSReportData) mDiagData;
        if (reportData != null && reportData.getUIData() != null) {
            return ((TPMSReportData.UIData)reportData.getUIData()).getVehicleName();
        }
        return null;
    }

    public void updateReportUI(TPMSReportData diagData) {
        if (diagData == null) {
            return;
        }
        if (mView != null) {
            TPMSReportData.UIData uiData = (TPMSReportData.UIData)diagData.getUIData();
            if (uiData == null) {
                return;
            }
            ((ListEndView) mView).showTitle(uiData.getVisualId(), uiData.getTitle());
            ((ListEndView) mView).showRowsList(uiData.getTyreList());
        }
    }

    @Override
    public boolean goBack() {
        if (mView != null) {
            ((ListEndView) mView).hideRows();
        }
        return true;
    }

    @Override
    public void refresh() {
        if (mDiagData != null) {
            ButtonReplyData.replyBack(((TPMSReportData) mDiagData).getUIDataType(),
                    ((TPMSReportData) mDiagData).getUIVisualId(),
                    ((TPMSReportData) mDiagData).getUIData().getSubVisualId());
        }
    }
}
