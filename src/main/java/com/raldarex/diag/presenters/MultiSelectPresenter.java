/*
 * Shows a multi-select list on a PairListView and sends the user's chosen ids back. onDiagData
 * passes the data to updateView, which draws the columns and the item list with the already
 * selected ids. checkItems sends the chosen ids as a MultiSelectReplyData, addressed with the
 * data's visual id.
 */
package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.MultiSelectDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.MultiSelectReplyData;

import java.util.List;

import base.BaseDiagPresenter;
import app.ui.callbacks.ListCheckCallback;
import app.ui.callbacks.PairListView;
import app.log.Logger;

//multi part selection
public class MultiSelectPresenter extends BaseDiagPresenter implements ListCheckCallback {

    public MultiSelectPresenter() {
    }

    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateView((MultiSelectDiagData) diagData);
    }

    /**
     * 用户选择完毕后回复选中的数据
     */
    @Override
    public boolean checkItems(List selectedIds) {
        //如果有选中的数据则进行回复
        if (selectedIds != null) {
            // A null list sends nothing. An empty list still sends a reply. Either way the method
            // returns false.
            new MultiSelectReplyData(((MultiSelectDiagData) diagData).getUIVisualId(), selectedIds).replyToSTD();
        }
        return false;
    }


    /**
     * 更新界面展示数据
     */
    public void updateView(MultiSelectDiagData diagData) {
        // Skips the update when the view is missing or hidden.
        if (diagData == null || view == null || !((PairListView) view).isVisible()) return;

        MultiSelectDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            // Logs with a literal tag because this class has no TAG field.
            Logger.error("MultiSelectPresenter", "updateDiagData: uiData is Null");
            return;
        }

        ((PairListView) view).setTitle(uiData.getVisualId(), uiData.getTitle());
        ((PairListView) view).showPairs(uiData.getColumnWidthRatioList());
        ((PairListView)view).showPairLists(uiData.getItemInfoList(),uiData.getSelectedIdList());
    }
}
