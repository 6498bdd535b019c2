/*
 * Shows a set-code table whose items carry one state per column, and turns the user's choices into
 * a reply. applyList toggles a column's cells between states 2 and 3. isRangeValid rejects a
 * column that holds a 3. checkList gathers, per column, the ids of items whose cell is 1 or 2, and
 * sends them with the visual id.
 */
package com.raldarex.diag.presenters;

import com.raldarex.common.utils.CollectionUtils;
import base.BaseDiagPresenter;
import app.ui.callbacks.ListCheckView;
import app.ui.callbacks.ListSortView;

import com.raldarex.diag.datas.DiagSetCodeData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.DiagSetCodeReplyData;

import java.util.ArrayList;
import java.util.List;

public class DiagSetCodePresenter extends BaseDiagPresenter implements ListCheckView {
    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateView((DiagSetCodeData) diagData);
    }

    @Override
    public boolean onBack() {
        return super.onBack();
    }

    public void updateView(DiagSetCodeData diagData) {
        if (diagData == null) {
            return;
        }
        if (view == null || !((ListSortView) view).isVisible()) {
            return;
        }
        DiagSetCodeData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            return;
        }
        ((ListSortView) view).showHeader(uiData.getVisualId(), uiData.getTitle());
        ((ListSortView) view).showEntries(uiData.getColumnWidthRatioList());
        ((ListSortView) view).showRows(uiData.getButtonInfoList());
        ((ListSortView) view).showDetailsList(uiData.getItemInfoList());
    }



    @Override
    public boolean checkList(int navId, List values) {
        if (diagData == null) {
            return false;
        }
        if (CollectionUtils.isEmpty(values)) {
            return false;
        }
        // The number of column lists is set by the first item's states. For example, states [1,3]
        // for id 7 and [2,2] for id 8 give [[7,8],[8]].
        List<List<Long>> resultList = new ArrayList<>();
        for (int i = 0, size = values.size(); i < size; i++) {
            List<Integer> enableStates = ((DiagSetCodeData.ItemInfo) values.get(i)).getValue();
            if (CollectionUtils.isEmpty(resultList)) {
                int resultSize = enableStates.size();
                for (int k = 0; k < resultSize; k++) {
                    resultList.add(new ArrayList<Long>());
                }
            }
            for (int j = 0; j < enableStates.size(); j++) {
                if (1 == enableStates.get(j) || 2 == enableStates.get(j)) {
                    resultList.get(j).add(((DiagSetCodeData.ItemInfo) values.get(i)).getId());
                }
            }
        }
        DiagSetCodeReplyData.replayData(navId, ((DiagSetCodeData) diagData).getUIVisualId(), resultList).replyToSTD();
        return false;
    }

    @Override
    public void applyList(List values, int col, boolean newValue) {
        if (values == null || values.isEmpty()) {
            return;
        }
        for (int i = 0, size = values.size(); i < size; i++) {
            List<Integer> enableStates = ((DiagSetCodeData.ItemInfo) values.get(i)).getValue();
            // The scan stops at the first item too short to have this column; later items are left
            // unchanged.
            if (col >= enableStates.size()) {
                break;
            }
            // Only cells in state 2 or 3 toggle: newValue true sets 2, false sets 3. Other states
            // are left alone.
            if (3 == enableStates.get(col)
                    || 2 == enableStates.get(col)) {
                enableStates.set(col, newValue ? 2 : 3);
            }
        }
        if (view != null && ((ListSortView) view).isVisible()) {
            ((ListSortView) view).showDetailsList(values);
        }
    }

    @Override
    public boolean isRangeValid(List values, int navId, int col) {
        if (values == null || values.isEmpty()) {
            return false;
        }
        for (int i = 0, size = values.size(); i < size; i++) {
            List<Integer> enableStates = ((DiagSetCodeData.ItemInfo) values.get(i)).getValue();
            if (col >= enableStates.size()) {
                break;
            }
            // Any 3 found fails the column. Items after the first one lacking the column are not
            // checked.
            if (3 == enableStates.get(col)) {
                return false;
            }
        }
        return true;
    }

}
