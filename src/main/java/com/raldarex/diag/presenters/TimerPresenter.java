/*
 * Shows a timer screen on a StringBoolView with a title, a message, and the paused flag alongside
 * the time, and answers each reply cycle and each reset with replayLast.
 */
package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.TimerDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;

import app.log.Logger;
import base.BaseDiagPresenter;
import app.ui.callbacks.ResetCallback;
import app.ui.callbacks.StringBoolView;

public class TimerPresenter extends BaseDiagPresenter implements ResetCallback {

    public static final String LOG_TAG = "c0";

    @Override
    public void updateDiagData(BaseDiagData diagData) {
        updateTimerUI((TimerDiagData) diagData);
    }

    @Override
    public void onReplyData(BaseDiagData diagData) {
        handleReply((TimerDiagData) diagData);
    }

    /**
     * Paused skips the reply cycle, but reset below calls replayLast even while paused.
     */
    public void handleReply(TimerDiagData diagData) {
        if (paused) {
            return;
        }
        replayLast();
    }

    public void updateTimerUI(TimerDiagData diagData) {
        if (diagData == null) {
            return;
        }
        // Drawing happens whenever a view exists, visible or not; the view's status takes this
        // presenter's paused flag as it is at update time.
        if (view != null) {
            TimerDiagData.UIData uiData = diagData.getUIData();
            if (uiData == null) {
                Logger.error(LOG_TAG, "updateDiagData: uiData is Null");
                return;
            }
            ((StringBoolView) view).showTitle(uiData.getVisualId(), uiData.getTitle());
            ((StringBoolView) view).showStatus(uiData.getMessage());
            ((StringBoolView) view).setStatus(paused, uiData.getTime());
        }
    }

    @Override
    public void reset() {
        replayLast();
    }
}
