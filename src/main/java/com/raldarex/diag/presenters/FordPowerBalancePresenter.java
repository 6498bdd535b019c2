/*
 * Shows power-balance data on a FordPowerView and asks for a new refresh each time one arrives.
 * onDiagData casts the data and passes it to updateView. On the first visible update, updateView
 * selects every item id and sets up the chart once; later updates only redraw the title, event
 * list and power info. onRefresh goes through handleEmptyUpdate, which requests the next refresh.
 */
package com.raldarex.diag.presenters;

import android.util.Log;

import com.raldarex.diag.datas.FordPowerBalanceDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;

import java.util.ArrayList;
import java.util.List;

import base.BaseDiagPresenter;
import app.ui.callbacks.FordPowerView;

/**
 * Description:   Ford Power Balance Control Presenter
 */
public class FordPowerBalancePresenter extends BaseDiagPresenter {

    public static final String TAG = "m";

    /**
     * Stays null until the first update that reaches the chart setup. Once it is non-null,
     * showResults is never called again for this presenter.
     */
    public List selectedIds = null;


    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateView((FordPowerBalanceDiagData) diagData);
    }

    @Override
    public void onRefresh(BaseDiagData diagData) {
        handleEmptyUpdate((FordPowerBalanceDiagData) diagData);
    }

    /**
     * Ignores its argument and only requests the next refresh, so every refresh event asks for
     * more data.
     */
    public void handleEmptyUpdate(FordPowerBalanceDiagData diagData) {
        requestRefresh();
    }


    /**
     * 更新页面内容数据, the chart is set up on the first update only
     */
    public void updateView(FordPowerBalanceDiagData diagData) {
        // Data that arrives while the view is hidden is dropped, so the chart and selection are
        // set up by the first update that arrives while the view is visible.
        if (diagData == null || view == null || !((FordPowerView) view).isVisible())
            return;

        FordPowerBalanceDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            Log.e(TAG, "updateDiagData: uiData is Null");
            return;
        }


        // Null entries are skipped, so the default selection is every non-null item. For example,
        // items [A, null, B] give the ids [A, B].
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
            List<FordPowerBalanceDiagData.ItemInfo> infos = uiData.getItemInfoList();
            //默认是全选
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i) != null) {
                    selectedIds.add(infos.get(i).getId());
                }
            }
            ((FordPowerView) view).showResults(uiData.isHelp(),
                    uiData.getMinValue(),
                    uiData.getMaxValue(),
                    uiData.getIntervalY(),
                    selectedIds);
        }


        ((FordPowerView) view).setTitle(uiData.getVisualId(), uiData.getTitle());

        //更新列表数据
        ((FordPowerView) view).showEvents(uiData.getItemInfoList());

        ((FordPowerView) view).showPower(uiData.getPowerInfo());
    }
}
