package form;

import android.widget.Adapter;
import android.widget.SpinnerAdapter;

/**
 * One field of an EditCardLayout: an optional label and a value, typed in (input type 0) or chosen
 * from a drop-down (input type 1, read back through getSelectedItem). Setters chain.
 */
public class EditField {
    private int labelRes;
    private String value;
    private boolean editable;
    private int maxLength;
    private boolean required;
    private int inputType;
    private SpinnerAdapter spinnerAdapter;
    private Adapter selectionSource;
    private int selectedPosition;

    public EditField setLabelRes(int labelRes) {
        this.labelRes = labelRes;
        return this;
    }

    public EditField setValue(String value) {
        this.value = value;
        return this;
    }

    public EditField setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public EditField setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public EditField setRequired(boolean required) {
        this.required = required;
        return this;
    }

    public EditField setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public EditField setSpinnerAdapter(SpinnerAdapter spinnerAdapter) {
        this.spinnerAdapter = spinnerAdapter;
        return this;
    }

    public EditField setSelectionSource(Adapter selectionSource) {
        this.selectionSource = selectionSource;
        return this;
    }

    public EditField setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        return this;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public String getValue() {
        return value;
    }

    public boolean isEditable() {
        return editable;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public boolean isRequired() {
        return required;
    }

    public int getInputType() {
        return inputType;
    }

    public SpinnerAdapter getSpinnerAdapter() {
        return spinnerAdapter;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** The chosen item of a drop-down field, or null. */
    public Object getSelectedItem() {
        return selectionSource == null || selectedPosition < 0 || selectedPosition >= selectionSource.getCount()
                ? null : selectionSource.getItem(selectedPosition);
    }
}
