package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.AutoVINDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.ButtonReplyData;

import app.log.Logger;
import app.presenter.BasePresenter;
import app.ui.callbacks.RestartCallback;
import app.ui.callbacks.ValueUpdateView;

/**
 * Presenter for the automatic VIN screen. Restarting sends a fixed button id.
 */
public class AutoVinPresenter extends BasePresenter implements RestartCallback {

    @Override
    public void updateDiagData(BaseDiagData diagData) {
        updateVinUI((AutoVINDiagData) diagData);
    }

    @Override
    public void restart() {
        // Throws if no diag data has arrived, because mDiagData is not checked here.
        ButtonReplyData.buildClickButton(
                ((AutoVINDiagData) mDiagData).getUIDataType(),
                ((AutoVINDiagData) mDiagData).getUIVisualId(),
                2147483640).replyToSTD();
    }

    @Override
    public void onReplyData(BaseDiagData diagData) {
        handleReply((AutoVINDiagData) diagData);
    }

    public void handleReply(AutoVINDiagData diagData) {
        if (mReplying) {
            return;
        }
        replayLast();
    }

    public void updateVinUI(AutoVINDiagData diagData) {
        if (diagData == null || mView == null) {
            return;
        }

        AutoVINDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            Logger.error("AutoVINPresenter", "updateDiagData: uiData is Null");
            return;
        }
        ((ValueUpdateView) mView).showTitle(uiData.getVisualId(), uiData.getTitle());
        ((ValueUpdateView) mView).showValue(uiData.getStatus(), uiData.getMessage());
    }
}
