/*
 * Shows the automatic VIN read screen on a ValueUpdateView as a title plus a status and message,
 * and answers each reply cycle with replayLast unless paused. restart builds a click-button reply
 * with a fixed button value and sends it straight away rather than queuing it.
 */
package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.AutoVINDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.ButtonReplyData;

import app.log.Logger;
import base.BaseDiagPresenter;
import app.ui.callbacks.RestartCallback;
import app.ui.callbacks.ValueUpdateView;

public class AutoVinPresenter extends BaseDiagPresenter implements RestartCallback {

    @Override
    public void updateDiagData(BaseDiagData diagData) {
        updateVinUI((AutoVINDiagData) diagData);
    }

    @Override
    public void restart() {
        // Throws if no diag data has arrived, because this.diagData is not checked here.
        ButtonReplyData.buildClickButton(
                ((AutoVINDiagData) this.diagData).getUIDataType(),
                ((AutoVINDiagData) this.diagData).getUIVisualId(),
                2147483640).replyToSTD();
    }

    @Override
    public void onReplyData(BaseDiagData diagData) {
        handleReply((AutoVINDiagData) diagData);
    }

    public void handleReply(AutoVINDiagData diagData) {
        // While paused, the reply cycle does nothing.
        if (paused) {
            return;
        }
        replayLast();
    }

    public void updateVinUI(AutoVINDiagData diagData) {
        // There is no visibility check here; only null data or a null view skips drawing.
        if (diagData == null || view == null) {
            return;
        }

        AutoVINDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            Logger.error("AutoVINPresenter", "updateDiagData: uiData is Null");
            return;
        }
        ((ValueUpdateView) view).showTitle(uiData.getVisualId(), uiData.getTitle());
        ((ValueUpdateView) view).showValue(uiData.getStatus(), uiData.getMessage());
    }
}
