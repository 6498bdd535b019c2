/*
 * Shows OBD vehicle information on a ListBoolView and sends back the items the user picks.
 * onDiagData passes the data to updateView. updateView draws the columns, the items with the
 * cursor and the buttons with the save-button state. checkValue sends one item, made of its id and
 * text, together with the clicked position.
 */
package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.OBDVehicleInfoDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.OBDVehicleInfoReplyData;

import java.util.List;

import base.BaseDiagPresenter;
import app.ui.callbacks.ListBoolView;
import app.ui.callbacks.TripleCheckCallback;

/**
 * Description:   OBDVehicleInfo presenter
 */
public class OBDVehicleInfoPresenter extends BaseDiagPresenter implements TripleCheckCallback {


    /**
     * Does nothing beyond the base class constructor.
     */
    public OBDVehicleInfoPresenter() {
    }

    /**
     * Reply with the clicked item and its text
     */
    @Override
    public boolean checkValue(int position, long id, String text) {
        // The narrowing cast keeps only the low 32 bits of the id for the item.
        int idx = (int) id;
        // Wraps the single item in a list built with the Kotlin standard library, because the
        // reply takes a list of items.
        List<OBDVehicleInfoReplyData.ItemInfo> infos =
                kotlin.collections.CollectionsKt.listOf(new OBDVehicleInfoReplyData.ItemInfo(idx, text));
        // Reads diagData without a null check, so a pick before the first data update throws.
        // After a send it always returns true.
        OBDVehicleInfoReplyData.clickButton("OBDVehicleInfo",
                diagData.getUIVisualId(), diagData.getUISubVisualId(), position, infos).replyToSTD();
        return true;
    }


    /**
     * Does nothing when stopped.
     */
    @Override
    public void onStop() {
    }

    /**
     * Perform data update operation
     */
    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateView((OBDVehicleInfoDiagData) diagData);
    }

    /**
     * Update the information displayed on the View interface
     */
    public void updateView(OBDVehicleInfoDiagData diagData) {
        // Skips the update when the view is missing or hidden.
        if (diagData == null || view == null || !((ListBoolView) view).isVisible())
            return;

        OBDVehicleInfoDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            // Unlike the other presenters, it returns here without logging.
            return;
        }


        ((ListBoolView) view).setTitle(uiData.getVisualId(), uiData.getTitle());
        ((ListBoolView) view).showRows(uiData.getColumnWidthRatioList());
        ((ListBoolView) view).showTrailAt(uiData.getItemInfoList(), uiData.getCursor());
        ((ListBoolView) view).setTrail(uiData.getButtonInfoList(), uiData.isShowSaveButton());
    }

}
