/*
 * Shows vehicle version information on a DataSyncView and answers each refresh with a reply. A
 * button click from isReady is stored as pendingReply. It is sent at once when paused; otherwise
 * the next refresh sends it instead of the usual update. Without a pending reply, a refresh reads
 * the item ids and cursor from the view and sends an update reply. If the view gives no ids yet, a
 * main-thread Handler retries after 200 ms. Shared state is pendingReply, selectedIds, cursor and
 * the paused flag from the base class.
 */
package com.raldarex.diag.presenters;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldarex.diag.datas.VersionInfoDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.ButtonReplyData;
import com.raldarex.diag.datas.replays.VersionInfoReplyData;

import java.util.ArrayList;
import java.util.List;

import base.BaseDiagPresenter;
import app.ui.callbacks.DataSyncView;
import app.ui.callbacks.ReadinessCallback;
import app.log.Logger;

/**
 * Description:   Vehicle Version Information presenter
 */
public class VersionInfoPresenter extends BaseDiagPresenter implements ReadinessCallback {

    //Item ids read from the view for the update reply
    public List selectedIds  ;
    /**
     * Starts at 0, not -1, so the cursor from the data replaces it only after the view's getTotal
     * returned -1.
     */
    public long cursor ;

    /**
     * Holds at most one click. A newer click replaces an unsent one.
     */
    public ButtonReplyData pendingReply = null;

    //Retries the update reply until the view provides item ids
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so retries happen on the UI thread. Each retry reads the
        // current diagData field, not the data of the refresh that scheduled it.
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only one posted, by the retry branch of replyWithVersionInfo.
            if (msg.what == 0) {
                replyWithVersionInfo((VersionInfoDiagData) diagData);
            }
        }
    };


    public VersionInfoPresenter() {
    }

    /**
     * Both bounds are inclusive, and the loop stops at the end of the list. For example, with 5
     * items, start 3 and end 10, the result is the ids of items 3 and 4. A null list gives null.
     */
    public static List collectItemIds(List<VersionInfoDiagData.ItemInfo> itemList, int startIndex, int endIndex) {
        if (itemList != null) {
            List<Long> selected = new ArrayList<>();
            for (int i = startIndex; i <= endIndex; i = i + 1) {
                if (i < itemList.size()) {
                    selected.add(itemList.get(i).getId());
                } else {
                    break;
                }
            }
            return selected;
        }
        return null;
    }

    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateView((VersionInfoDiagData) diagData);
    }

    /**
     * func:  Record a button click reply, sent at once when paused, otherwise on the next refresh
     */
    @Override
    public boolean isReady(int btnId, long cursor) {
        // With no data it records nothing and returns false.
        if (diagData != null) {
            // A cursor of -1 means use the cursor from the data. Only the parameter changes here;
            // the cursor field is untouched.
            if (cursor == -1) {
                cursor = ((VersionInfoDiagData) diagData).getUIData().getCursor();
            }
            //Record status
            pendingReply = ButtonReplyData.buildClickButton(((VersionInfoDiagData) diagData).getUIDataType(),
                    ((VersionInfoDiagData) diagData).getUIData().getVisualId(),
                    ((VersionInfoDiagData) diagData).getUIData().getSubVisualId(),
                    btnId, cursor);
            // While paused no refresh will send it, so it is sent right away.
            if (paused) {
                sendPendingReply();
            }
            return true;
        }
        return false;
    }

    /**
     * func:  Respond to update event
     */
    @Override
    public void onRefresh(BaseDiagData diagData) {
        replyWithVersionInfo((VersionInfoDiagData) diagData);
    }

    public void replyWithVersionInfo(VersionInfoDiagData diagData) {

        // While paused nothing is sent, and a scheduled retry also ends here.
        if (paused)
            return;

        // A recorded click takes the place of this refresh's update reply, so an update is sent
        // only when no click is pending.
        if (sendPendingReply())
            return;

        // Without a view, the ids and cursor from the previous refresh are reused.
        if (view != null) {
            selectedIds = ((DataSyncView) view).getItems();
            cursor = ((DataSyncView) view).getTotal();
        }
        // Reads the data argument without a null check. A retry passes the diagData field, which
        // is set by then, because a retry is only scheduled after this line ran.
        VersionInfoDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) return;

        if (cursor == -1) {
            cursor = uiData.getCursor();
        }

        // An empty id list still counts as present and is sent. Only null waits for a retry.
        if (selectedIds != null) {
            VersionInfoReplyData.replyUpdate(uiData.getVisualId(), cursor, selectedIds).replyToSTD();
        } else {
            // Retries every 200 ms for as long as the view returns null ids and the presenter is
            // not paused.
            handler.sendEmptyMessageDelayed(0, 200);
        }
    }


    /**
     * func:  Refresh the version information view
     */
    public void updateView(VersionInfoDiagData diagData) {
        // Skips the update when the view is missing or hidden.
        if (diagData == null || view == null || !((DataSyncView) view).isVisible())
            return;

        VersionInfoDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            Logger.error("VersionInfoPresenter", "updateDiagData: uiData is Null");
            return;
        }

        ((DataSyncView) view).setTitle(uiData.getVisualId(), uiData.getTitle());
        ((DataSyncView) view).syncList(uiData.getColumnWidthRatioList());
        ((DataSyncView) view).syncListAt(uiData.getItemInfoList(),uiData.getCursor());
        ((DataSyncView) view).syncItems(uiData.getButtonInfoList(), uiData.isShowSaveButton());
    }

    /**
     * Returns true only when a reply was sent. It clears the field afterwards, so each click is
     * sent once.
     */
    public final boolean sendPendingReply() {
        if (pendingReply == null)
            return false;
        pendingReply.replyToSTD();
        pendingReply = null;
        return true;
    }
}
