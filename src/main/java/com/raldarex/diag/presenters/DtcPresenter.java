/*
 * Shows a trouble code table on a SectionView and turns user actions into DTCReplyData calls:
 * freeze-frame and clear for a given item id, and a helper call with an interval. Each action does
 * nothing until diag data has arrived, and each passes the current UI visual id along with its
 * argument. Nothing is queued, and there is no reply-cycle handling in this class.
 */
package com.raldarex.diag.presenters;

import android.util.Log;

import com.raldarex.diag.datas.DTCDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.DTCReplyData;

import base.BaseDiagPresenter;
import app.ui.callbacks.SectionView;
import app.ui.callbacks.TimeoutCallback;

public class DtcPresenter extends BaseDiagPresenter implements TimeoutCallback {

    public static final String LOG_TAG = "f";

    @Override
    public void setStart(long id) {
        if (this.diagData != null) {
            DTCReplyData.replyFreezeFrame(((DTCDiagData) this.diagData).getUIVisualId(), id);
        }
    }

    @Override
    public void setStop(long id) {
        if (this.diagData != null) {
            DTCReplyData.replyClear(((DTCDiagData) this.diagData).getUIVisualId(), id);
        }
    }

    @Override
    public void updateDiagData(BaseDiagData diagData) {
        updateDtcUI((DTCDiagData) diagData);
    }

    @Override
    public void release() {}

    @Override
    public void setInterval(long interval) {
        if (this.diagData != null) {
            DTCReplyData.replyHelper(((DTCDiagData) this.diagData).getUIVisualId(),interval);
        }
    }

    public void updateDtcUI(DTCDiagData diagData) {
        if (diagData == null) {
            return;
        }
        // Drawing needs a visible view; the clear button's enabled state follows the data on every
        // such update.
        if (view != null && ((SectionView) view).isVisible()) {
            DTCDiagData.UIData uiData = diagData.getUIData();
            if (uiData == null) {
                Log.e(LOG_TAG, "updateDiagData: uiData is Null");
                return;
            }
            ((SectionView) view).showTitle(uiData.getVisualId(), uiData.getTitle());
            ((SectionView) view).showData(uiData.getColumnWidthRatioList());
            ((SectionView) view).showDataAt(uiData.getItemInfoList(), uiData.getCursor());
            ((SectionView) view).setClearEnabled(uiData.isEnableClearDTC());
        }
    }
}
