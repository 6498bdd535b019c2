/*
 * Shows a picture page on a SimpleListView. onDiagData passes the data to updateView, which draws
 * only the title and the item list.
 */
package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.ShowPictureDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;

import base.BaseDiagPresenter;
import app.ui.callbacks.SimpleListView;
import app.log.Logger;

public class ShowPicturePresenter extends BaseDiagPresenter {
    public final static String TAG = "w";

    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateView((ShowPictureDiagData) diagData);
    }


    public void updateView(ShowPictureDiagData diagData) {
        // Skips the update when the view is missing or hidden.
        if (diagData == null || view == null || !((SimpleListView) view).isVisible())
            return;

        ShowPictureDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            // Logs the case where the data has no UI part and leaves the view unchanged.
            Logger.error(TAG, "updateDiagData: uiData is Null");
            return;
        }
        ((SimpleListView) view).setTitle(uiData.getVisualId(), uiData.getTitle());
        ((SimpleListView) view).showRecent(uiData.getItemInfoList());
    }
}
