/*
 * Shows a message with buttons on a SelectionView and keeps refresh events going unless a button
 * reply was just sent. isIndexValid sends the reply and sets the update flag. The next onRefresh
 * clears the flag without requesting a refresh. After that, refreshes request new data again.
 * release resets the flag.
 */
package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.MessageDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.ButtonReplyData;

import base.BaseDiagPresenter;
import app.ui.callbacks.IndexCheckCallback;
import app.ui.callbacks.SelectionView;
import app.log.Logger;

public class MessagePresenter extends BaseDiagPresenter implements IndexCheckCallback {
    /**
     * Set by a button reply. It makes exactly one later refresh return without calling
     * requestRefresh.
     */
    public boolean update = false;
    public static final String TAG = "q";

    /**
     * Perform data update operation
     */
    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateView((MessageDiagData) diagData);
    }

    @Override
    public void onRefresh(BaseDiagData diagData) {
        handleDataRefresh((MessageDiagData) diagData);
    }

    /**
     * Example: a click sets update to true, the next refresh clears it and returns, and the
     * refresh after that calls requestRefresh. Nothing happens while there is no data or while the
     * presenter is paused, and the flag stays unchanged in those cases.
     */
    public void handleDataRefresh(MessageDiagData diagData) {
        if (this.diagData == null) return;
        if (paused) return;

        if (update) {
            update = false;
            return;
        }

        requestRefresh();
    }


    /**
     * Update the information displayed on the View interface
     */
    public void updateView(MessageDiagData diagData) {
        // Unlike the hidden-view checks elsewhere, this one draws whenever a view is attached,
        // even if the view is not visible.
        if (diagData == null || view == null) return;
        MessageDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            Logger.error(TAG, "updateDiagData: uiData is Null");
            return;
        }


        ((SelectionView) view).setTitle(uiData.getVisualId(), uiData.getTitle());
        ((SelectionView) view).selectItem(uiData.getMessage());
        ((SelectionView) view).showChoices(uiData.getButtonInfoList());

    }

    @Override
    public void release() {
        // Clears a pending skip so it does not swallow a refresh after release.
        update = false;
    }

    /**
     * Reply with the clicked button and skip the next refresh
     */
    @Override
    public boolean isIndexValid(int pos) {

        // With no data it sends nothing and returns false. Otherwise it replies with the position
        // and marks the next refresh to be skipped.
        if (diagData != null) {
            ButtonReplyData.replayButton(((MessageDiagData) diagData).getUIDataType(),
                    ((MessageDiagData) diagData).getUIData().getVisualId(),
                    ((MessageDiagData) diagData).getUIData().getSubVisualId(),
                    pos);

            update = true;
            return true;
        }
        return false;

    }


}
