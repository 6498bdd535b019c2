/*
 * Shows a tyre report on a ListEndView as a title and a tyre list, and exposes the vehicle name
 * from the current UI data. Back stays local: it hides the rows and returns true without replying.
 * refresh is the method that calls ButtonReplyData.replyBack with the current data type, visual id
 * and sub visual id.
 */
package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.TPMSReportData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.ButtonReplyData;

import base.BaseDiagPresenter;
import app.ui.callbacks.ListEndView;
import app.ui.callbacks.StringActionView;

public class TpmsReportPresenter extends BaseDiagPresenter implements StringActionView {

    @Override
    public void updateDiagData(BaseDiagData diagData) {
        updateReportUI((TPMSReportData) diagData);
    }

    @Override
    public void release() {
    }

    @Override
    public String getName() {
        // Returns null while there is no data or no UI data yet.
        TPMSReportData reportData = (TPMSReportData) this.diagData;
        if (reportData != null && reportData.getUIData() != null) {
            return ((TPMSReportData.UIData)reportData.getUIData()).getVehicleName();
        }
        return null;
    }

    public void updateReportUI(TPMSReportData diagData) {
        if (diagData == null) {
            return;
        }
        if (view != null) {
            TPMSReportData.UIData uiData = (TPMSReportData.UIData)diagData.getUIData();
            if (uiData == null) {
                return;
            }
            ((ListEndView) view).showTitle(uiData.getVisualId(), uiData.getTitle());
            ((ListEndView) view).showRowsList(uiData.getTyreList());
        }
    }

    @Override
    public boolean goBack() {
        // Returns true in every case, with or without a view.
        if (view != null) {
            ((ListEndView) view).hideRows();
        }
        return true;
    }

    @Override
    public void refresh() {
        if (this.diagData != null) {
            ButtonReplyData.replyBack(((TPMSReportData) this.diagData).getUIDataType(),
                    ((TPMSReportData) this.diagData).getUIVisualId(),
                    ((TPMSReportData) this.diagData).getUIData().getSubVisualId());
        }
    }
}
