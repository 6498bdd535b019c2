/*
 * Shows vehicle detection progress and routes button presses back to the diagnostic side. setCount
 * and onBack build a click or back reply into pendingReply. That reply is sent at once while
 * paused; otherwise it is sent on the next onDataReply round, in place of a redraw. updateView
 * fills the vehicle id, message, progress against its maximum, and buttons whenever a view exists,
 * without a visibility check.
 */
package com.raldarex.diag.presenters;

import base.BaseDiagPresenter;
import app.ui.callbacks.CountCallback;
import app.ui.callbacks.ListCodeView;

import com.raldarex.diag.datas.VehicleInfoDetectionData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseReplyData;
import com.raldarex.diag.datas.replays.ButtonReplyData;

public final class VehicleInfoDetectionPresenter extends BaseDiagPresenter implements CountCallback {
    public BaseReplyData pendingReply;

    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateView((VehicleInfoDetectionData) diagData);
    }

    @Override
    public void onDataReply(BaseDiagData diagData) {
        replyData((VehicleInfoDetectionData) diagData);
    }

    @Override
    public void setCount(int funcId) {
        if (diagData != null) {
            // The reply is built from the frame's type and visual id plus funcId; a second press
            // before sending replaces the first.
            pendingReply = ButtonReplyData.buildClickButton(((VehicleInfoDetectionData) diagData).getUIDataType(),
                    ((VehicleInfoDetectionData) diagData).getUIVisualId(), funcId);
            flushIfDisplayed();
        }
    }

    @Override
    public boolean onBack() {
        if (diagData != null) {
            // Unlike the click reply, back also carries the sub-visual id, read from the frame's
            // UI data.
            pendingReply = ButtonReplyData.buildBack(((VehicleInfoDetectionData) diagData).getUIDataType(),
                    ((VehicleInfoDetectionData) diagData).getUIVisualId(),
                    ((VehicleInfoDetectionData) diagData).getUIData().getSubVisualId());
            flushIfDisplayed();
        }
        return true;
    }

    public final void flushIfDisplayed() {
        if (paused) {
            sendPendingReply();
        }
    }



    public void replyData(VehicleInfoDetectionData diagData) {
        if (paused) {
            return;
        }
        // A held reply takes this round; with nothing held, the round only redraws the view.
        if (sendPendingReply()) {
            return;
        }
        redrawView();
    }

    /**
     * Synchronized, so presses and reply rounds on different threads never send one held reply
     * twice; returns true only when a reply was sent.
     */
    public final synchronized boolean sendPendingReply() {
        if (pendingReply != null) {
            if (pendingReply != null) {
                pendingReply.replyToSTD();
            }
            pendingReply = null;
            return true;
        }
        return false;
    }

    public void updateView(VehicleInfoDetectionData diagData) {
        if (diagData == null) {
            return;
        }
        if (view == null) {
            return;
        }
        VehicleInfoDetectionData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            return;
        }
        ((ListCodeView) view).showVehicleId(uiData.getVehicleID());
        ((ListCodeView) view).showCode(uiData.getMessage());
        ((ListCodeView) view).showRange(uiData.getProgress(), uiData.getMaxValue());
        ((ListCodeView) view).showCodes(uiData.getButtonInfoList());
    }
}
