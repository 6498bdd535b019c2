/*
 * Builds a dialog that collects a car color, a car number and a report type. onBuildContent
 * inflates the form and fills the color field from the value stored by setColor. It fills the
 * spinner with every ReportType and adds cancel and ok buttons; each button falls back to
 * acceptAllListener when no handler was assigned. Pressing Done in either text field hides the
 * keyboard and runs the ok handler, dismissing the dialog when that handler returns true. The
 * button handlers are read once, inside onBuildContent, so cancelListener and okListener must be
 * assigned before the content is built for the buttons to use them.
 */
package com.raldarex.app.diag.report;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.foxscan.phone.R;

import app.dialog.BaseDialog;
import app.dialog.ButtonClickHandler;
import spinner.ObjectSpinnerAdapter;

public class SaveReportDialog extends BaseDialog {

    public EditText colorEdit;
    public Spinner selectSpinner;
    public EditText carNoEdit;
    public String color;
    public ButtonClickHandler okListener;
    public ButtonClickHandler cancelListener;
    public View middleView;

    /**
     * Labels each row with its ReportType's title, resolved with the dialog's context, and uses an
     * empty label for a null item; a null item's id is -1, otherwise the ReportType's own id.
     */
    public final void initSpinner(View rootView) {
        selectSpinner = (Spinner) rootView.findViewById(R.id.sp_dialog_select);
        ObjectSpinnerAdapter<ReportType> adapter = new ObjectSpinnerAdapter<ReportType>(ReportType.all()) {
            @Override
            public String getItemText(int position, ReportType t) {
                return labelOf(position, t);
            }

            public String labelOf(int position, ReportType t) {
                if (t == null) {
                    return "";
                }
                return t.getTitle(getAdapterContext(SaveReportDialog.this));
            }

            @Override
            public long getItemId(int position) {
                ReportType item = getItem(position);
                if (item == null){
                    return -1;
                }
                return item.getId();
            }
        };
        selectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                new StringBuilder().append("onItemSelected: ").append(adapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Uses the same 1.3 scale that onBuildContent passes for the form's text fields and
        // labels.
        adapter.setTextSize(1.3f);
        selectSpinner.setAdapter(adapter);
    }

    /**
     * Keeps the value so onBuildContent can fill the field later; if the field already exists, it
     * is updated immediately as well.
     */
    public void setColor(String color) {
        this.color = color;
        if (colorEdit != null) {
            colorEdit.setText(color);
        }
    }

    /**
     * Returns true for every action, so the key is always consumed; only IME_ACTION_DONE hides the
     * keyboard and submits.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                final InputMethodManager imm = (InputMethodManager) getHostContext(SaveReportDialog.this)
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard only when the input method is active.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // The ok handler is looked up at key time, so an okListener assigned after the
                // content was built still applies here, unlike on the ok button, which took its
                // handler during onBuildContent.
                ButtonClickHandler listener = (getOkListener(SaveReportDialog.this) == null) ? acceptAllListener
                        : getOkListener(SaveReportDialog.this);
                if (listener == null || listener.onButtonClick(0)) {
                    dismiss();
                }
            }
            return true;
        }
    };

    /**
     * Always returns true, so a button or Done key using this fallback always dismisses the
     * dialog.
     */
    public ButtonClickHandler acceptAllListener = new ButtonClickHandler() {
        @Override
        public boolean onButtonClick(int whichButton) {
            return true;
        }
    };

    /**
     * Static accessor for the dialog's context, used by editorActionListener to reach the input
     * method service.
     */
    public static Context getHostContext(SaveReportDialog self) {
        return self.context;
    }

    public static Context getAdapterContext(SaveReportDialog self) {
        return self.context;
    }

    /**
     * Static accessor used by editorActionListener to read okListener at the moment Done is
     * pressed.
     */
    public static ButtonClickHandler getOkListener(SaveReportDialog self) {
        return self.okListener;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setDecorTouchDismiss(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup rootView) {
        // The layout is attached to rootView, so middleView is that container. Later lookups search
        // the whole container.
        middleView = inflater.inflate(R.layout.layout_dialog_save_report, rootView);
        colorEdit = (EditText) middleView.findViewById(R.id.et_dialog_car_color);
        carNoEdit = (EditText) middleView.findViewById(R.id.et_dialog_car_no);
        // Applies any color set before the field existed; setColor with the field present also
        // writes it into the EditText.
        setColor(color);

        initSpinner(middleView);
        setMiddleView(middleView);
        // 1 = cancel button, 0 = ok button
        addButton(1, R.string.dialog_btn_cancel,
                cancelListener == null ? acceptAllListener
                        : cancelListener);
        // The ok handler is captured here, so assigning okListener afterwards affects only the
        // Done key, not this button.
        addButton(0, R.string.dialog_btn_ok,
                okListener == null ? acceptAllListener
                        : okListener);
        colorEdit.setOnEditorActionListener(editorActionListener);
        carNoEdit.setOnEditorActionListener(editorActionListener);
        // Applies the same 1.3 factor as the spinner to the two inputs and the three labels.
        ApplicationUtil.resetLimitFontSize(this.context, 1.3f,
                colorEdit,
                carNoEdit,
                (TextView) middleView.findViewById(R.id.tv_title_color),
                (TextView) middleView.findViewById(R.id.tv_dialog_status),
                (TextView) middleView.findViewById(R.id.tv_title_car_no));
    }

}
