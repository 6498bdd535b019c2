package com.raldarex.widgets.card;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import form.EditField;
import ui.input.SimpleTextWatcher;

/**
 * A card of fields, one row (child view) per EditField: its label (marked * when required), then
 * its value. In edit mode the editable text fields and the drop-downs take input, which goes back
 * into the fields; otherwise every value is read-only.
 */
public class EditCardLayout extends LinearLayout {
    private final List<EditField> items = new ArrayList<>();
    private boolean editMode;

    public EditCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void clearItems() {
        items.clear();
        removeAllViews();
    }

    public void addItem(EditField item) {
        items.add(item);
        addView(createRow(item));
    }

    public void setItems(List<EditField> list) {
        clearItems();
        for (EditField item : list) {
            addItem(item);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (int i = 0; i < getChildCount(); i++) {
            applyMode((ViewGroup) getChildAt(i), items.get(i));
        }
    }

    private View createRow(EditField field) {
        LinearLayout row = new LinearLayout(getContext());
        if (field.getLabelRes() != 0) {
            TextView label = new TextView(getContext());
            label.setText((field.isRequired() ? "*" : "") + getContext().getString(field.getLabelRes()));
            row.addView(label);
        }
        LayoutParams valueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        if (field.getInputType() == 1 && field.getSpinnerAdapter() != null) {
            Spinner spinner = new Spinner(getContext());
            spinner.setAdapter(field.getSpinnerAdapter());
            spinner.setSelection(field.getSelectedPosition());
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    field.setSelectedPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            row.addView(spinner, valueParams);
        } else {
            EditText edit = new EditText(getContext());
            edit.setText(field.getValue());
            if (field.getMaxLength() > 0) {
                edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(field.getMaxLength())});
            }
            edit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    field.setValue(s.toString());
                }
            });
            row.addView(edit, valueParams);
        }
        applyMode(row, field);
        return row;
    }

    private void applyMode(ViewGroup row, EditField field) {
        row.getChildAt(row.getChildCount() - 1).setEnabled(editMode && (field.isEditable() || field.getInputType() == 1));
    }
}
