/*
 * Shows a function menu on a ListProgressView and turns the timer callbacks into menu replies.
 * setTimeout sends a click on the given menu item. cancelTimer sends a click with a fixed button
 * id for the back action. updateView draws the title, columns, entries with the cursor and the
 * help-enabled state.
 */
package com.raldarex.diag.presenters;

import android.util.Log;

import com.raldarex.diag.datas.NormalMenuDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.ButtonReplyData;
import com.raldarex.diag.datas.replays.NormalMenuReplyData;

import base.BaseDiagPresenter;
import app.ui.callbacks.ListProgressView;
import app.ui.callbacks.TimerStateCallback;
import app.log.Logger;

/**
 * Description:   Function menu interface presenter
 */

public class NormalMenuPresenter extends BaseDiagPresenter implements TimerStateCallback {
    public final static String TAG = "s";

    /**
     * Perform data update operation
     *  用于处理服务端数据，并更新UI
     */
    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateView((NormalMenuDiagData) diagData);

    }
    /**
     *  Click on menu item
     *  mCurrMenuItem  位置
     */
    @Override
    public synchronized void setTimeout(long mCurrMenuItem) {
        // Synchronized, so two clicks at the same moment send their replies one after the other.
        // An IndexOutOfBoundsException thrown while building the reply is logged and swallowed,
        // and no reply is sent.
        try {
            NormalMenuReplyData.replyClickItem(((NormalMenuDiagData) diagData).getUIData().getVisualId(),
                    mCurrMenuItem).replyToSTD();
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG,"clickMenuItem: " + e.toString());
        }
    }

    /**
     * 按返回键，通知外部，退出功能
     * */
    @Override
    public void cancelTimer() {
        // Sends nothing when no data has arrived yet. Otherwise it sends the button id 2147483644
        // with the data's type and visual id.
        if (diagData != null) {
            ButtonReplyData.buildClickButton(((NormalMenuDiagData) diagData).getUIDataType(),
                    ((NormalMenuDiagData) diagData).getUIVisualId(),
                    2147483644).replyToSTD();
        }
    }

    /**
     * Update the information displayed on the View interface,用于更新页面显示数据
     */
    public void updateView(NormalMenuDiagData diagData) {
        // Skips the update when the view is missing or hidden.
        if (diagData == null || view == null || !((ListProgressView) view).isVisible())
            return;

        NormalMenuDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            Logger.error(TAG, "updateDiagData: uiData is Null");
            return;
        }

        ((ListProgressView) view).setTitle(uiData.getVisualId(), uiData.getTitle());
        ((ListProgressView) view).showRows(uiData.getColumnWidthRatioList());
        ((ListProgressView) view).showEntriesAt(uiData.getItemInfoList(), uiData.getCursor());
        ((ListProgressView) view).setEnabled(uiData.isHelpInfo());
    }
}
