/*
 * Shows a dialog step as either a selection list or a single text input, then sends the user's
 * answer back as a reply. updateDiagData sets up the view. For text input it also stores the
 * bounds and builds an InputChecker, and confirm and getIndex rely on that checker later. The
 * checker and bounds are fields that stay set from one update to the next.
 */
package com.raldarex.diag.presenters;

import com.raldarex.diag.datas.SingleInputDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.ButtonReplyData;
import com.raldarex.diag.datas.replays.SingleInputReplyData;

import base.BaseDiagPresenter;
import base.InputChecker;
import app.ui.callbacks.DialogInputView;
import app.ui.callbacks.InputSelectView;
import app.log.Logger;

public class SingleInputPresenter extends BaseDiagPresenter implements DialogInputView {
    @Override
    public void onDiagData(BaseDiagData diagData) {
        // The cast assumes every BaseDiagData that arrives here is a SingleInputDiagData; any
        // other subtype throws ClassCastException.
        this.updateDiagData((SingleInputDiagData) diagData);
    }

    public String getMinValue;
    public String getMaxValue;
    public InputChecker inputValidator;

    public SingleInputPresenter() {
    }

    public void updateDiagData(SingleInputDiagData diagData) {
        if (diagData == null || view == null) {
            return;
        }

        SingleInputDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            Logger.debug("SingleInputPresenter", "updateDiagData: uiData is Null");
            return;
        }

        ((InputSelectView) this.view).showVisualTitle(uiData.getVisualId(), uiData.getTitle());
        ((InputSelectView) this.view).showTitle(uiData.getMessage());

        // A non-empty selection list wins over input info: the input area is cleared with null and
        // only the list is shown.
        if (uiData.getSelectInfo() != null && !uiData.getSelectInfo().isEmpty()) {
            ((InputSelectView) this.view).showInput(null);
            ((InputSelectView) this.view).showSelect(uiData.getSelectInfo());
        } else {
            SingleInputDiagData.InputInfo inputInfo = uiData.getInputInfo();
            ((InputSelectView) this.view).showInput(inputInfo);
            // Bounds and checker are replaced only when input info exists; in the select branch,
            // or with null input info, a checker from an earlier update stays in use.
            if (inputInfo != null) {
                this.getMinValue = inputInfo.getMinValue();
                this.getMaxValue = inputInfo.getMaxValue();

                // The first argument is true only for keyboard type 5; mask and min/max strings
                // are passed on as received.
                this.inputValidator = new InputChecker(
                        inputInfo.getKeyboardType() == 5,
                        inputInfo.getMask(),
                        this.getMinValue,
                        this.getMaxValue);
            }
            ((InputSelectView) this.view).showSelect(null);
        }
    }

    @Override
    public boolean confirm(String inputValue) {
        // With no checker, any value is accepted; a rejected value returns false before any reply
        // is built.
        if (this.inputValidator != null && !this.inputValidator.isValid(inputValue)) {
            return false;
        }

        // The single value goes in the fourth slot and the array slot is null; confirmAll fills
        // them the other way round.
        SingleInputReplyData singleInputReplyData = new SingleInputReplyData(
                ((SingleInputDiagData) this.diagData).getUIDataType(),
                ((SingleInputDiagData) this.diagData).getUIVisualId(),
                ((SingleInputDiagData) this.diagData).getUIData().getSubVisualId(),
                inputValue, null);
        if (!singleInputReplyData.replyToSTD()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean confirmAll(String[] inputValues) {
        SingleInputReplyData singleReplyData = new SingleInputReplyData(
                ((SingleInputDiagData) this.diagData).getUIDataType(),
                ((SingleInputDiagData) this.diagData).getUIVisualId(),
                ((SingleInputDiagData) this.diagData).getUIData().getSubVisualId(),
                null, inputValues);

        if (!singleReplyData.replyToSTD()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean cancel() {
        // The back reply is sent only when data is present, yet cancel returns true either way.
        if (this.diagData != null) {
            ButtonReplyData.replyBack(
                    ((SingleInputDiagData) this.diagData).getUIDataType(),
                    ((SingleInputDiagData) this.diagData).getUIVisualId(),
                    ((SingleInputDiagData) this.diagData).getUIData().getSubVisualId());
        }

        return true;
    }

    @Override
    public String getInput() {
        return this.getMinValue;
    }

    @Override
    public String getDefault() {

        return this.getMaxValue;
    }

    @Override
    public int getIndex(String value) {
        // Falls back to index 0 when no checker has been built.
        return this.inputValidator != null ? this.inputValidator.indexOf(value) : 0;
    }
}
