/*
 * Shows a waiting page on a ListNameView and answers each refresh. isAvailable only records a
 * button click. The next onRefresh sends that click once. Otherwise it sends an acknowledgement
 * tagged "WMB" with the data's visual ids. updateView draws the title, the message and the
 * buttons.
 */
package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.WaitingDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseReplyData;
import com.raldarex.diag.datas.replays.ButtonReplyData;

import base.BaseDiagPresenter;
import app.ui.callbacks.EnabledCheckCallback;
import app.ui.callbacks.ListNameView;
import app.log.Logger;

public class WaitingPresenter extends BaseDiagPresenter implements EnabledCheckCallback {
    public static final String TAG = "k0";

    /**
     * Holds the latest unsent click. A second click before a refresh replaces the first.
     */
    public ButtonReplyData mLastReplyData = null;

    /**
     * Record a button click, replied on the next refresh
     */
    @Override
    public synchronized boolean isAvailable(int pos) {
        // Synchronized with sendReplyOrAck, so a click cannot be recorded halfway through a send.
        // With no data it records nothing and returns false.
        if (null != diagData) {
            mLastReplyData = ButtonReplyData.buildClickButton(((WaitingDiagData) diagData).getUIDataType(),
                    ((WaitingDiagData) diagData).getUIData().getVisualId(),
                    ((WaitingDiagData) diagData).getUIData().getSubVisualId(),
                    pos, null);
            return true;
        }
        return false;
    }

    /**
     * Perform data update operation
     * diagData 数据
     */
    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateView((WaitingDiagData) diagData);
    }

    @Override
    public void onRefresh(BaseDiagData diagData) {
        sendReplyOrAck((WaitingDiagData) diagData);
    }


    public synchronized void sendReplyOrAck(WaitingDiagData diagData) {

        // Returns before reading the data, so a null refresh neither sends the stored click nor
        // acknowledges.
        if (diagData == null) return;

        // Example: a click at position 1 followed by two refreshes sends the click on the first
        // refresh and an acknowledgement on the second.
        if (mLastReplyData != null) {
            Logger.info(TAG, "clickButton: mLastReplyData=" + mLastReplyData);
            mLastReplyData.replyToSTD();
            mLastReplyData = null;
        } else {
            // Reads the UI data without a null check, unlike updateView.
            BaseReplyData.newACKReplyData("WMB",
                    diagData.getUIData().getVisualId(),
                    diagData.getUIData().getSubVisualId()).replyToSTD();
        }
    }


    /**
     * Update the information displayed on the View interface
     * diagData current information
     */

    public void updateView(WaitingDiagData diagData) {
        // Draws whenever a view is attached, even if the view is not visible.
        if (diagData == null || view == null) return;
        WaitingDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            // Logs at debug level, where the other presenters log this case as an error.
            Logger.debug(TAG, "updateDiagData: uiData is Null");
            return;
        }

        ((ListNameView) view).setTitle(uiData.getVisualId(), uiData.getTitle());
        ((ListNameView) view).showError(uiData.getMessage());
        ((ListNameView) view).showItems(uiData.getButtonInfoList());
    }



}
