/*
 * Shows a guide page on an ItemListView and answers clicks on its buttons. onDiagData passes the
 * data to updateView, which draws the title, the item summary and the buttons. setLevel sends the
 * clicked position back as a button reply addressed with the current data's type and visual ids.
 */
package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.GuidePictureDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.ButtonReplyData;

import base.BaseDiagPresenter;
import app.ui.callbacks.IntCallback;
import app.ui.callbacks.ItemListView;
import app.log.Logger;

public class GuidePicturePresenter extends BaseDiagPresenter implements IntCallback {
    public static final String TAG = "o";

    /**
     * Reply with the clicked button
     */
    @Override
    public void setLevel(int pos) {
        // Reads diagData and its UI data without a null check, so it may only be called after a
        // data update has arrived. The pos value is sent exactly as the view gives it.
        ButtonReplyData.replayButton(((GuidePictureDiagData) diagData).getUIDataType(),
                ((GuidePictureDiagData) diagData).getUIData().getVisualId(),
                ((GuidePictureDiagData) diagData).getUIData().getSubVisualId(),
                pos);
    }

    /**
     * Perform data update operation
     */
    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateView((GuidePictureDiagData) diagData);
    }


    /**
     * Update the information displayed on the View interface
     */
    public void updateView(GuidePictureDiagData diagData) {
        // Skips the update when the view is missing or not visible.
        if (diagData==null||view==null||!((ItemListView) view).isVisible()){
            return;
        }
        // Logs the case where the data has no UI part and leaves the view unchanged.
        GuidePictureDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            Logger.error(TAG,"updateDiagData: uiData is Null");
            return;
        }
        ((ItemListView) view).setTitle(uiData.getVisualId(), uiData.getTitle());
        ((ItemListView) view).showSummary(uiData.getItemInfoList());
        ((ItemListView) view).showItems(uiData.getButtonInfoList());
    }
}
