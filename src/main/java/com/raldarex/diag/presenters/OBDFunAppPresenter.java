package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.OBDFunAppDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseReplyData;
import com.raldarex.diag.datas.replays.OBDFunAppReplyData;

import java.util.ArrayList;
import java.util.List;

import base.BaseDiagPresenter;
import app.ui.callbacks.ButtonReplyView;

/**
 * Description:   OBDFunApp presenter
 */
public class OBDFunAppPresenter extends BaseDiagPresenter implements ButtonReplyView {

    //Remember state
    public BaseReplyData pendingReply = null;

    @Override
    public void buttonClickReply(List buff, boolean ign) {
        if (buff == null || diagData == null) return;

        //When not paused, keep the reply until the next refresh
        if (!paused) {
            // The click is held and sent as this page's reply on the next refresh. While paused no
            // refresh replies, so it is sent at once.
            pendingReply = OBDFunAppReplyData.clickButton("OBDFunc",
                    diagData.getUIVisualId(), diagData.getUISubVisualId(), buff, false, ign);
        } else {
            OBDFunAppReplyData.clickButton("OBDFunc",
                    diagData.getUIVisualId(), diagData.getUISubVisualId(), buff, false, ign)
                    .replyToSTD();
        }
    }


    /**
     * Global processing data
     */
    @Override
    public void onDiagData(BaseDiagData diagData) {
        // The incoming data does not drive the UI; this presenter only reacts to refreshes.
        ignoreUpdate((OBDFunAppDiagData) diagData);
    }

    /**
     * Global processing update refresh event
     */
    @Override
    public void onRefresh(BaseDiagData diagData) {
        refreshAndReply((OBDFunAppDiagData) diagData);
    }



    /**
     * Refresh page
     */
    public void refreshAndReply(OBDFunAppDiagData diagData) {
        if (paused)
            return;

        // A held click replaces the default selection for this refresh; only one of the two is
        // sent per refresh.
        if (sendPendingReply())
            return;

        sendDefaultSelection();
    }


    public void ignoreUpdate(OBDFunAppDiagData diagData) {
        //Nothing to update
    }

    /**
     * Send reply
     */
    public final boolean sendPendingReply() {
        if (pendingReply == null) return false;
        if (pendingReply != null) pendingReply.replyToSTD();
        pendingReply = null;
        return true;
    }

    //Reply with the ids of at most the first three items
    public final void sendDefaultSelection() {
        // With no data there are no visual ids to address a reply to, so nothing is sent.
        if (diagData == null) return;
        List<Long> selectedIDs = new ArrayList<Long>();
        // With no UI part or no items, the reply still goes out with an empty id list.
        OBDFunAppDiagData.UIData uiData = diagData != null ? ((OBDFunAppDiagData) diagData).getUIData() : null;
        List<OBDFunAppDiagData.ItemInfo> itemList = (uiData != null) ? uiData.getItemInfoList() : null;
        if ((itemList != null && !itemList.isEmpty())) {
            for (OBDFunAppDiagData.ItemInfo item : itemList) {
                selectedIDs.add(item.getId());
                // The cap is 3: for five items only the first three ids are sent.
                if (selectedIDs.size() >= 3)
                    break;
            }
        }
        OBDFunAppReplyData.clickButton("OBDFunc",
                diagData.getUIVisualId(), diagData.getUISubVisualId(), selectedIDs, true, false)
                .replyToSTD();
    }


}
