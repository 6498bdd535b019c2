/*
 * Shows the TPMS function menu on a ListStatusView, using NormalMenuDiagData. It maps the timer
 * callbacks to menu replies: setDelay sends a click on a menu item, tagged "TPMSMENU". stopTimer
 * sends a click with a fixed button id for a manual return. updateView draws the title, rows,
 * cursor and read-only state.
 */
package com.raldarex.diag.presenters;

import android.util.Log;

import com.raldarex.diag.datas.NormalMenuDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.ButtonReplyData;
import com.raldarex.diag.datas.replays.NormalMenuReplyData;

import base.BaseDiagPresenter;
import app.ui.callbacks.ListStatusView;
import app.ui.callbacks.TimerControlCallback;
import app.log.Logger;

/**
 * Description:   Function menu interface presenter
 */
public class TpmsMenuPresenter extends BaseDiagPresenter implements TimerControlCallback {
    public final static String TAG = "p";


    /**
     * Perform data update operation
     */
    @Override
    public void onDiagData(BaseDiagData diagData) {
        // Any data that is not a NormalMenuDiagData makes this cast throw a ClassCastException.
        updateView((NormalMenuDiagData) diagData);

    }


    /**
     * Click on a menu item
     * mCurrMenuItem  参数   序号
     */
    @Override
        public synchronized void setDelay(long mCurrMenuItem) {
        // Synchronized, so clicks at the same moment send one at a time. An
        // IndexOutOfBoundsException is logged and no reply is sent. diagData and its UI data are
        // read without a null check.
        try {
            NormalMenuReplyData.replyClickItem("TPMSMENU",
                    ((NormalMenuDiagData) diagData).getUIData().getVisualId(),
                    mCurrMenuItem).replyToSTD();
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "clickMenuItem: " + e.toString());
        }
    }

    /**
     * User manual return
     */
    @Override
        public void stopTimer() {
        // Sends nothing before the first data update. Otherwise it sends the button id 2147483644
        // with the data's type and visual id.
        if (diagData != null) {
            ButtonReplyData.buildClickButton(((NormalMenuDiagData) diagData).getUIDataType(),
                    ((NormalMenuDiagData) diagData).getUIVisualId(),
                    2147483644).replyToSTD();
        }
    }

    /**
     * Update the information displayed on the View interface
     */
    public void updateView(NormalMenuDiagData diagData) {
        // Draws whenever a view is attached, even if the view is not visible.
        if (diagData == null || view == null)
            return;

        NormalMenuDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            // Logs the case where the data has no UI part and leaves the view unchanged.
            Logger.error(TAG, "updateDiagData: uiData is Null");
            return;
        }

        ((ListStatusView) view).setTitle(uiData.getVisualId(), uiData.getTitle());
        ((ListStatusView) view).showRows(uiData.getColumnWidthRatioList());
        ((ListStatusView) view).showRowsAt(uiData.getItemInfoList(), uiData.getCursor());
        ((ListStatusView) view).setReadOnly(uiData.isHelpInfo());
    }
}
