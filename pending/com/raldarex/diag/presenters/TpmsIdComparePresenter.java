package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.TpmsIdCompareData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.ButtonReplyData;

import app.presenter.BasePresenter;
import app.ui.callbacks.DiagCallbackMarker;
import app.ui.callbacks.TpmsCompareView;

/**
 * Presenter for the TPMS id compare screen. Back sends a reply and then defers to the base class.
 */
public class TpmsIdComparePresenter extends BasePresenter implements DiagCallbackMarker {
    @Override
    public void updateDiagData(BaseDiagData diagData) {
        updateTpmsIdUI((TpmsIdCompareData) diagData);
    }

    public void updateTpmsIdUI(TpmsIdCompareData diagData) {
        if (diagData == null) {
            return;
        }

        if (mView != null) {
            TpmsIdCompareData.UIData uiData =
                    (TpmsIdCompareData.UIData) diagData.getUIData();
            if (uiData == null) {
                return;
            }
            ((TpmsCompareView) mView).showTitle(uiData.getVisualId(), uiData.getTitle());
            ((TpmsCompareView) mView).showIdCompare(diagData);
        }
    }

    @Override
    public boolean goBack() {
        // The back reply is sent only once data exists, but the base goBack always runs.
        if (mDiagData != null) {
            ButtonReplyData.replyBack(
                    ((TpmsIdCompareData) mDiagData).getUIDataType(),
                    ((TpmsIdCompareData) mDiagData).getUIVisualId(),
                    ((TpmsIdCompareData) mDiagData).getUIData().getSubVisualId());
        }
        return super.goBack();
    }
}
