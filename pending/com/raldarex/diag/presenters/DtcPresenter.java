package com.raldarex.diag.presenters;

import android.util.Log;

import com.raldarex.diag.datas.DTCDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.DTCReplyData;

import app.presenter.DiagPresenter;
import app.ui.callbacks.SectionView;
import app.ui.callbacks.TimeoutCallback;

/**
 * Presenter for the DTC screen. Start, stop and interval send freeze frame, clear and helper
 * replies straight away.
 */
public class DtcPresenter extends DiagPresenter implements TimeoutCallback {

    public static final String LOG_TAG = "f";

    /**
     * Sends a freeze-frame request for the DTC id. Nothing is sent before data arrives.
     */
    @Override
    public void setStart(long id) {
        if (mDiagData != null) {
            DTCReplyData.replyFreezeFrame(((DTCDiagData) mDiagData).getUIVisualId(), id);
        }
    }

    @Override
    public void setStop(long id) {
        if (mDiagData != null) {
            DTCReplyData.replyClear(((DTCDiagData) mDiagData).getUIVisualId(), id);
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
        if (mDiagData != null) {
            DTCReplyData.replyHelper(((DTCDiagData) mDiagData).getUIVisualId(),interval);
        }
    }

    public void updateDtcUI(DTCDiagData diagData) {
        if (diagData == null) {
            return;
        }
        // Hidden views are skipped, so updates that arrive while the view is hidden are not shown.
        if (mView != null && ((SectionView) mView).isVisible()) {
            DTCDiagData.UIData uiData = diagData.getUIData();
            if (uiData == null) {
                Log.e(LOG_TAG, "updateDiagData: uiData is Null");
                return;
            }
            ((SectionView) mView).showTitle(uiData.getVisualId(), uiData.getTitle());
            ((SectionView) mView).showData(uiData.getColumnWidthRatioList());
            ((SectionView) mView).showDataAt(uiData.getItemInfoList(), uiData.getCursor());
            ((SectionView) mView).setClearEnabled(uiData.isEnableClearDTC());
        }
    }
}
