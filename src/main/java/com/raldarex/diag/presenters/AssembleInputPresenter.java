/*
 * Shows an input form on a StringAndListView and checks entries before replying. Each visible UI
 * update draws the title, the message and the input and select lists, then registers an
 * InputChecker for each input id in mInputRules. When the view hands over its entries, the string
 * inputs are checked against those rules, and only if all pass do both the string and selection
 * entries go out in one reply whose result is returned.
 */
package com.raldarex.diag.presenters;

import android.util.LongSparseArray;

import com.raldarex.diag.datas.AssembleInputDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.AssembleInputReplyData;

import java.util.List;

import app.log.Logger;
import base.BaseDiagPresenter;
import base.InputChecker;
import app.ui.callbacks.SparseArrayCompareCallback;
import app.ui.callbacks.StringAndListView;

public class AssembleInputPresenter extends BaseDiagPresenter implements SparseArrayCompareCallback {

    public static final String TAG = "b";
    /**
     * Checkers are keyed by input id; nothing in this class removes entries, so ids from earlier
     * updates stay registered.
     */
    public LongSparseArray<InputChecker> mInputRules = new LongSparseArray<>();

    @Override
    public void updateDiagData(BaseDiagData diagData) {
        updateAssembleUI((AssembleInputDiagData) diagData);
    }

    public final void buildInputRules(List<AssembleInputDiagData.InputInfo> infoList) {
        if (infoList == null) {
            return;
        }
        for (AssembleInputDiagData.InputInfo info : infoList) {
            if (info != null) {
                String maxValue = info.getMaxValue();
                String minValue = info.getMinValue();
                String mask = info.getMask();

                // Only keyboard type 5 turns on the checker's validation flag; the mask and bounds
                // are passed as given either way.
                boolean needValidate = info.getKeyboardType() == 5;
                InputChecker mInputChecker = new InputChecker(needValidate, mask, minValue, maxValue);
                // When the id is already present, append replaces its checker.
                mInputRules.append(info.getId(), mInputChecker);
            }
        }
    }

    /**
     * A null set passes, ids without a checker pass, and the first value that its checker rejects
     * makes the whole set fail.
     */
    public final boolean validateInputs(LongSparseArray<String> dataSet) {
        if (dataSet != null) {
            for (int index = 0, N = dataSet.size(); index < N; ++index) {
                long id = dataSet.keyAt(index);
                InputChecker checker = mInputRules.get(id, null);
                if (checker != null) {
                    String value = dataSet.valueAt(index);
                    if (!checker.isValid(value)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean isSameSnapshot(LongSparseArray<String> oldInput, LongSparseArray<String[]> newInput) {
        // Only the string entries are checked; on failure nothing is sent and false is returned.
        if (!validateInputs(oldInput)) {
            return false;
        }

        return new AssembleInputReplyData(
                ((AssembleInputDiagData) this.diagData).getUIVisualId(),
                ((AssembleInputDiagData) this.diagData).getUIData().getSubVisualId(),
                oldInput, newInput
        ).replyToSTD();
    }

    public void updateAssembleUI(AssembleInputDiagData diagData) {
        if (diagData == null) {
            return;
        }
        if (view != null && ((StringAndListView) view).isVisible()) {
            AssembleInputDiagData.UIData uiData = diagData.getUIData();
            if (uiData == null) {
                Logger.error(TAG, "updateDiagData: uiData is Null");
                return;
            }
            ((StringAndListView) view).
                    showTitle(uiData.getVisualId(), uiData.getTitle());
            ((StringAndListView) view).
                    showMessage(uiData.getMessage());
            ((StringAndListView) view).
                    showTwoLists(uiData.getInputInfoList(),
                            uiData.getSelectInfoList());
            // Rules are built after drawing, and only while the view is visible.
            buildInputRules(uiData.getInputInfoList());
        }
    }
}
