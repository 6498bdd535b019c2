/*
 * Shows a progress page on an IndexStringView and keeps refreshes going. onDiagData passes the
 * data to updateView, which draws the title, the prompt and the progress against its maximum.
 * Every onRefresh requests the next refresh, whatever data it carries.
 */
package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.ProgressDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;

import base.BaseDiagPresenter;
import app.ui.callbacks.IndexStringView;
import app.log.Logger;

public class ProgressPresenter extends BaseDiagPresenter {
    public final static String TAG = "v";

    /**
     * Perform data update operation
     */
    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateView((ProgressDiagData) diagData);
    }

    @Override
    public void onRefresh(BaseDiagData diagData) {
        handleRefresh((ProgressDiagData) diagData);
    }

    public void handleRefresh(ProgressDiagData diagData) {
        // The data argument is never read, so each refresh simply asks for the next one.
        requestRefresh();
    }


    /**
     *Refresh the information displayed on the View interface
     * diagData currently displayed information data
     */
    public void updateView(ProgressDiagData diagData) {
        // Draws whenever a view is attached, with no visibility check.
        if (diagData == null || view == null) return;
        ProgressDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            Logger.error(TAG,"updateDiagData: uiData is Null");
            return;
        }
        ((IndexStringView) view).setTitle(uiData.getVisualId(), uiData.getTitle());
        ((IndexStringView) view).showTitle(uiData.getPrompt());
        ((IndexStringView) view).showSpan(uiData.getProgress(), uiData.getMaxValue());
    }
}
