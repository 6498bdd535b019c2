/*
 * Shows a diagnostic code report. Each frame goes to updateView, which fills the header, buttons
 * and details while the view is visible. Before the details are shown, addSubTitleBeans puts each
 * item's sub-titles at the head of its bean list. isValid sends a navigation id straight to the
 * diagnostic side.
 */
package com.raldarex.diag.presenters;

import android.text.TextUtils;

import base.BaseDiagPresenter;
import app.ui.callbacks.ListSelectView;
import app.ui.callbacks.ValidityCallback;

import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.diag.datas.DiagCodeReportData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.DiagCodeReportReplyData;

import java.util.List;

public class DiagCodeReportPresenter extends BaseDiagPresenter implements ValidityCallback {

    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateView((DiagCodeReportData) diagData);
    }

    @Override
    public boolean onBack() {
        return super.onBack();
    }

    @Override
    public boolean isValid(int navId) {
        // The id is sent with the current visual id, or with null when no frame has arrived yet.
        DiagCodeReportReplyData.replayData(navId, diagData == null ? null : diagData.getUIVisualId()).replyToSTD();
        return false;
    }

    /**
     * Changes the items in place. An item whose sub-titles hold at least one non-empty string gets
     * a new bean carrying those sub-titles at index 0. Items whose sub-titles are all empty stay
     * as they were. Null or empty input returns null.
     */
    public final List addSubTitleBeans(List<DiagCodeReportData.ItemInfo> itemInfos) {
        if (CollectionUtils.isEmpty(itemInfos)) {
            return null;
        }
        for (DiagCodeReportData.ItemInfo itemInfo : itemInfos) {
            List<String> subTitles = itemInfo.getSubTitles();
            if (!CollectionUtils.isEmpty(subTitles)) {
                boolean hasTitle = false;//是否存在真实的数据
                for (String content : subTitles) {
                    if (!TextUtils.isEmpty(content)) {
                        hasTitle = true;
                        break;
                    }
                }
                if (hasTitle) {
                    DiagCodeReportData.ItemInfo.ISBean isBean = new DiagCodeReportData.ItemInfo.ISBean();
                    isBean.setContentList(subTitles);
                    itemInfo.getItemBeans().add(0, isBean);
                }
            }
        }
        return itemInfos;
    }

    public void updateView(DiagCodeReportData diagData) {
        if (diagData == null) {
            return;
        }
        // A null or hidden view skips the redraw.
        if (view == null || !((ListSelectView) view).isVisible()) {
            return;
        }
        DiagCodeReportData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            return;
        }
        ((ListSelectView) view).showHeader(uiData.getVisualId(), uiData.getTitle());
        ((ListSelectView) view).showHeaders(uiData.getButtonInfoList());
        ((ListSelectView) view).showDetails(addSubTitleBeans(uiData.getItemInfoList()));
    }
}
