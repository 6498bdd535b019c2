/*
 * Shows a TPMS sensor id comparison on a TpmsCompareView. On back, it calls
 * ButtonReplyData.replyBack with the current data type, visual id and sub visual id, then hands
 * control to the base goBack.
 */
package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.TpmsIdCompareData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.ButtonReplyData;

import base.BaseDiagPresenter;
import app.ui.callbacks.DiagCallbackMarker;
import app.ui.callbacks.TpmsCompareView;

public class TpmsIdComparePresenter extends BaseDiagPresenter implements DiagCallbackMarker {
    @Override
    public void updateDiagData(BaseDiagData diagData) {
        updateTpmsIdUI((TpmsIdCompareData) diagData);
    }

    /**
     * Drawing needs only a non-null view, and the whole data object, not just its UI part, goes to
     * showIdCompare.
     */
    public void updateTpmsIdUI(TpmsIdCompareData diagData) {
        if (diagData == null) {
            return;
        }

        if (view != null) {
            // The UI data is cast to the nested UIData type; null UI data skips drawing.
            TpmsIdCompareData.UIData uiData =
                    (TpmsIdCompareData.UIData) diagData.getUIData();
            if (uiData == null) {
                return;
            }
            ((TpmsCompareView) view).showTitle(uiData.getVisualId(), uiData.getTitle());
            ((TpmsCompareView) view).showIdCompare(diagData);
        }
    }

    @Override
    public boolean goBack() {
        // The back reply is sent only once data and its UI data exist, but the base goBack always runs.
        if (this.diagData != null && ((TpmsIdCompareData) this.diagData).getUIData() != null) {
            ButtonReplyData.replyBack(
                    ((TpmsIdCompareData) this.diagData).getUIDataType(),
                    ((TpmsIdCompareData) this.diagData).getUIVisualId(),
                    ((TpmsIdCompareData) this.diagData).getUIData().getSubVisualId());
        }
        return super.goBack();
    }
}
