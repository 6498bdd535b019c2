/*
 * Shows TPMS progress on an ItemIndexView as a title, a prompt, progress against a maximum, and
 * buttons. isSupported queues a click-button reply that uses its argument as the button and passes
 * no cursor. The next reply cycle sends that reply once, and a cycle with nothing queued calls
 * replayLast.
 */
package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.TPMSProgressDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.ButtonReplyData;

import app.log.Logger;
import base.BaseDiagPresenter;
import app.ui.callbacks.IntCheckCallback;
import app.ui.callbacks.ItemIndexView;

public class TpmsProgressPresenter extends BaseDiagPresenter implements IntCheckCallback {

    public static final String LOG_TAG = "a0";
    /**
     * Queued button reply; a newer call overwrites one not yet sent.
     */
    public ButtonReplyData mLastReplyData = null;

    @Override
    public boolean isSupported(int visualId) {
        // Nothing is sent here, and the paused flag is not checked anywhere in this class.
        if(this.diagData != null){
            mLastReplyData = ButtonReplyData.buildClickButton(
                    ((TPMSProgressDiagData)this.diagData).getUIDataType(),
                    ((TPMSProgressDiagData)this.diagData).getUIData().getVisualId(),
                    ((TPMSProgressDiagData)this.diagData).getUIData().getSubVisualId(), visualId, null);
            return true;
        }
        return false;
    }

    @Override
    public void updateDiagData(BaseDiagData diagData) {
        updateProgressUI((TPMSProgressDiagData) diagData);
    }

    @Override
    public void onReplyData(BaseDiagData diagData) {
        replyClickButton((TPMSProgressDiagData) diagData);
    }

    public void replyClickButton(TPMSProgressDiagData diagData){
        // The queued reply is logged, sent and cleared so that it goes out only once; replayLast
        // runs only when nothing is queued.
        if (mLastReplyData != null) {
            Logger.info(LOG_TAG, "clickButton: mLastReplyData="+ mLastReplyData);
            mLastReplyData.replyToSTD();
            mLastReplyData = null;
        } else {
            replayLast();
        }
    }

    public void updateProgressUI(TPMSProgressDiagData diagData) {
        if (diagData == null) {
            return;
        }
        // Drawing happens whenever a view exists, with no visibility check.
        if (view != null) {
            TPMSProgressDiagData.UIData uiData = diagData.getUIData();
            if (uiData == null) {
                Logger.error(LOG_TAG, "updateDiagData: uiData is Null");
                return;
            }
            ((ItemIndexView) view).showTitle(uiData.getVisualId(), uiData.getTitle());
            ((ItemIndexView) view).showLabel(uiData.getPrompt());
            ((ItemIndexView) view).showSpanSel(uiData.getProgress(), uiData.getMaxValue());
            ((ItemIndexView) view).showFlags(uiData.getButtonInfoList());
        }
    }
}
