/*
 * Shows freeze-frame data on a ListNamedView. onDiagData casts the incoming data and passes it to
 * updateView. updateView sends the title, column width ratios, the item list with its cursor and
 * the DTC id header to the view.
 */
package com.raldarex.diag.presenters;

import android.util.Log;

import com.raldarex.diag.datas.FreezeFrameDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;

import base.BaseDiagPresenter;
import app.ui.callbacks.DiagViewMarker;
import app.ui.callbacks.ListNamedView;

/**
 * Description:   Freeze frame page
 */

public class FreezeFramePresenter extends BaseDiagPresenter implements DiagViewMarker {
    public final static String TAG = "n";

    /**
     * Perform data update operation
     */
    @Override
    public void onDiagData(BaseDiagData diagData) {
        // Any data that is not a FreezeFrameDiagData makes this cast throw a ClassCastException.
        updateView((FreezeFrameDiagData) diagData);
    }

    /**
     *  When updating page content data
     */
    public void updateView(FreezeFrameDiagData diagData) {
        // Data that arrives while the view is missing or hidden is dropped, not kept for later.
        if (diagData == null || view == null || !((ListNamedView) view).isVisible())
            return;

        FreezeFrameDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            Log.e(TAG, "updateDiagData: uiData is Null");
            return;
        }

        ((ListNamedView) view).setTitle(uiData.getVisualId(), uiData.getTitle());
        ((ListNamedView) view).showAlerts(uiData.getColumnWidthRatioList());
        ((ListNamedView) view).showAlertsAt(uiData.getItemInfoList(), uiData.getCursor());
        ((ListNamedView) view).showHeader(uiData.getDtcId());
    }
}
