/*
 * Presents a coding screen. Frames go to updateView, which shows the header, warnings, buttons and
 * the list at the frame's cursor, and records whether back is allowed. Reply rounds go to
 * replyCoding, which sends a held pendingReply if there is one. Otherwise it answers with the
 * constant 2, the visual id and the cursor.
 */
package com.raldarex.diag.presenters;

import base.BaseDiagPresenter;
import app.ui.callbacks.ListSyncView;

import com.raldarex.diag.datas.DiagCodingData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.DiagCodeReplyData;

public class DiagCodingPresenter extends BaseDiagPresenter {
    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateView((DiagCodingData) diagData);
    }

    @Override
    public void onDataReply(BaseDiagData diagData) {
        replyCoding((DiagCodingData) diagData);
    }

    @Override
    public boolean onBack() {
        // When back is allowed, a frame is held and the screen is paused, a held reply is sent;
        // back is reported as handled either way.
        if (canGoBack && diagData != null) {
            if (paused) {
                releasePendingReply();
            }
        }
        return true;
    }

    public void replyCoding(DiagCodingData diagData) {
        if (diagData == null) {
            return;
        }
        // Nothing is answered while paused; a held reply stays for a later round.
        if (paused) {
            return;
        }
        if (releasePendingReply()) {
            return;
        }
        DiagCodingData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            return;
        }
        DiagCodeReplyData.replyData(2, uiData.getVisualId(), uiData.getCursor()).replyToSTD();
    }

    public DiagCodeReplyData pendingReply;
    public boolean canGoBack = true;

    /**
     * Returns true only when a reply was sent, so replyCoding skips its own answer that round.
     */
    public final boolean releasePendingReply() {
        if (pendingReply != null) {
            pendingReply.replyToSTD();
            pendingReply = null;
            return true;
        }
        return false;
    }

    public void updateView(DiagCodingData diagData) {
        if (diagData == null) {
            return;
        }
        if (view != null && ((ListSyncView) view).isVisible()) {
            DiagCodingData.UIData uiData = diagData.getUIData();
            if (uiData == null) {
                return;
            }
            // Taken from each visible frame, this gates whether onBack sends a held reply.
            canGoBack = uiData.isCanGoBack();

            ((ListSyncView) view).showHeader(uiData.getVisualId(), uiData.getTitle());
            ((ListSyncView) view).showWarnings(uiData.getColumnWidthRatioList());
            ((ListSyncView) view).showSelection(uiData.getButtonInfoList());
            ((ListSyncView) view).showListAt(uiData.getItemInfoList(), uiData.getCursor());
        }
    }
}
