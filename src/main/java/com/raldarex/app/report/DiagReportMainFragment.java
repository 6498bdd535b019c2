/*
 * Lists stored diagnostic reports with a time-range filter, a text search and a multi-select
 * delete mode, and opens a report's detail screen when a row is tapped. onViewCreated binds the
 * views, creates the adapter and presenter and loads reports for timeRange. The presenter answers
 * through showReports and showReportDeleteResult; the latter reloads the same range after a
 * successful delete. multiSelectMode is the shared state: setMultiSelectMode switches the adapter
 * mode and the bottom buttons, tap and long-press handlers read it, and any key press leaves it
 * first. Each onResume returns the screen to browse mode.
 */
package com.raldarex.app.report;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.report.adapter.DiagReportMainAdapter;
import com.raldarex.app.report.contract.DiagReportListView;
import com.raldarex.app.report.contract.DiagReportPresenter;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.db.bean.DiagReportBean;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.button.ButtonBgUi;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import app.dialog.MessageDialog;

import app.recycler.listener.OnKeyListener;
import app.recycler.listener.OnMenuClickListener;

import ui.input.SimpleTextWatcher;

import ui.ToastHelper;

import java.util.List;

@ContentLayout(resId = R.layout.fragment_diag_report_main_layout)
public class DiagReportMainFragment extends BaseFragment implements View.OnClickListener, DiagReportListView {

    public DiagReportPresenter presenter;
    public DiagReportMainAdapter adapter;

    /**
     * Range code passed to loadReports: the popup handlers set 0 for a week, 1 for a month, 2 for
     * half a year and 3 for all time. The default of 3 is the all-time code.
     */
    public int timeRange = 3;
    public boolean multiSelectMode = false;
    public EditText searchEdit;
    public RecyclerView recyclerView;
    public ButtonBgUi timeFilterButton;
    public LinearLayout bottomLayout;
    public Button selectAllButton;
    public Button selectNoneButton;
    public Button deleteButton;
    public Button cancelButton;
    // Enters multi-select mode on long-press.
    public final OnMenuClickListener itemLongClickListener = new OnMenuClickListener() {
        @Override
        public boolean onMenuClick(int position) {
            if (DiagReportMainFragment.this.multiSelectMode || adapter == null) {
                return true;
            }
            setMultiSelectMode(true);
            return true;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Sets the report caption through showError and drops back to browse mode, so returning
        // from the detail screen never lands in multi-select.
        showError(getString(R.string.report));
        setMultiSelectMode(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        timeFilterButton = view.findViewById(R.id.btn_select_time);
        searchEdit = view.findViewById(R.id.et_search);
        recyclerView = view.findViewById(R.id.rv);
        bottomLayout = view.findViewById(R.id.ll_common_bottom);

        selectAllButton = view.findViewById(R.id.fb_select_all);
        selectAllButton.setOnClickListener(this);
        selectNoneButton = view.findViewById(R.id.fb_select_none);
        selectNoneButton.setOnClickListener(this);
        deleteButton = view.findViewById(R.id.fb_delete);
        deleteButton.setOnClickListener(this);
        cancelButton = view.findViewById(R.id.fb_cancel);
        cancelButton.setOnClickListener(this);

        // contentView is an inherited field; here it holds the back button.
        contentView = view.findViewById(R.id.fb_back);
        contentView.setOnClickListener(this);

        timeFilterButton.setOnClickListener(this);

        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    // An empty box sends null rather than an empty string to filterText.
                    adapter.filterText(TextUtils.isEmpty(s) ? null : s.toString());
                }
            }
        });
        // Filtering already happens on every text change, so the search action only has to hide
        // the keyboard.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));

        adapter = new DiagReportMainAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);

        presenter = new DiagReportPresenter();
        presenter.attachView(this);
        // The first load uses the default all-time range.
        presenter.loadReports(timeRange);

        ApplicationUtil.fitFontSize(context, timeFilterButton);
        ApplicationUtil.fitFontSize(context, searchEdit);
    }

    /**
     * Toggle between browse mode and multi-select mode.
     */
    public final void setMultiSelectMode(boolean enable) {
        multiSelectMode = enable;
        // Views must already be bound, because this runs from onResume, the key handler and the
        // click handlers.
        adapter.setAdapterMode(enable ?  AdapterMode.MULTI_SELECT : AdapterMode.CLICK_ENABLE);
        // In multi-select the list stops clipping to its padding, so rows can draw into the
        // padding area.
        recyclerView.setClipToPadding(!multiSelectMode);
        // The four bottom buttons are visible only in multi-select and are gone otherwise.
        selectAllButton.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        selectNoneButton.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a new popup on each call. Each option sets timeRange, closes the popup, relabels the
     * filter button and reloads the reports.
     */
    public final void showTimeFilterPopup() {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // This local shadows the inherited contentView field; the layout is inflated without a
        // parent.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_diag_report_select_time_layout, null);
        TextView weekTextView = contentView.findViewById(R.id.tv_week);
        TextView monthTextView = contentView.findViewById(R.id.tv_month);
        TextView halfYearTextView = contentView.findViewById(R.id.tv_half_year);
        TextView allTextView = contentView.findViewById(R.id.tv_all_time);
        ApplicationUtil.resetLimitFontSize(context, 1f, weekTextView, monthTextView,
                halfYearTextView, allTextView);

        weekTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onWeekSelected(popupWindow, v);
                    }
                });
        monthTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMonthSelected(popupWindow, v);
                    }
                });
        halfYearTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHalfYearSelected(popupWindow, v);
                    }
                });
        allTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAllTimeSelected(popupWindow, v);
                    }
                });

        popupWindow.setContentView(contentView);
        // The transparent background together with outside-touchable and focusable lets a touch
        // outside the popup or BACK close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        int[] location = new int[2];
        timeFilterButton.getLocationInWindow(location);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Places the popup's top-left corner relative to the button's window position. For
        // example, a button at (100, 400) with dimensions of 7 and 17 pixels puts the popup at
        // (93, 417).
        popupWindow.showAtLocation(
                timeFilterButton, Gravity.NO_GRAVITY, (int) (location[0] - getResources()
                        .getDimension(R.dimen.dp_7)),
                (int) (location[1] + getResources()
                        .getDimension(R.dimen.dp_17)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to the base class after
        // the keyboard check.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboardOnOutsideTouch(ev, searchEdit, getActivity());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_back:
                popBackStackIfPossible();
                break;
            case R.id.btn_select_time:
                showTimeFilterPopup();
                break;
            case R.id.fb_cancel:
                setMultiSelectMode(false);
                break;
            case R.id.fb_delete:
                // Deleting needs at least one selected row; otherwise only a toast is shown. The
                // dialog is not cancellable, so it closes only through a button.
                if (adapter != null && adapter.getSelectionHelper() != null &&
                        adapter.getSelectionHelper().getSelectedCount() > 0) {
                    MessageDialog messageDialog = new MessageDialog();
                    messageDialog.setTitleResId(R.string.delete);
                    messageDialog.setCancelable(false);
                    messageDialog.setMessage(getString(R.string.data_manager_message_deletion));
                    // Only the positive button triggers deletion.
                    messageDialog.setPositiveListener(buttonId -> onDeleteConfirmed(buttonId));
                    messageDialog.showSafely(getChildFragmentManager());
                } else {
                    ToastHelper.showShortResource(getActivity(), R.string.diag_select_item_first);
                }
                break;
            case R.id.fb_select_all:
                if (adapter != null && adapter.getSelectionHelper() != null) {
                    adapter.getSelectionHelper().selectAll();
                }
                break;
            case R.id.fb_select_none:
                if (adapter != null && adapter.getSelectionHelper() != null) {
                    adapter.getSelectionHelper().selectNone();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // No key code is checked: while in multi-select, any key press leaves the mode and is
        // consumed.
        if (multiSelectMode) {
            setMultiSelectMode(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            final View view = getActivity().getCurrentFocus();
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard for whichever view currently has focus.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }

    private void onWeekSelected(PopupWindow popupWindow, View view) {
        // Week is range code 0.
        timeRange = 0;
        popupWindow.dismiss();
        timeFilterButton.setText(R.string.pop_within_week);
        presenter.loadReports(timeRange);
    }

    private void onMonthSelected(PopupWindow popupWindow, View view) {
        timeRange = 1;
        popupWindow.dismiss();
        timeFilterButton.setText(R.string.pop_within_month);
        presenter.loadReports(timeRange);
    }

    private void onHalfYearSelected(PopupWindow popupWindow, View view) {
        timeRange = 2;
        popupWindow.dismiss();
        timeFilterButton.setText(R.string.pop_within_half_year);
        presenter.loadReports(timeRange);
    }

    private void onAllTimeSelected(PopupWindow popupWindow, View view) {
        timeRange = 3;
        popupWindow.dismiss();
        timeFilterButton.setText(R.string.pop_with_all_time);
        presenter.loadReports(timeRange);
    }

    private boolean onDeleteConfirmed(int buttonId) {
        if (presenter != null) {
            // The list is refreshed later by showReportDeleteResult, not here.
            presenter.deleteReports(adapter.getSelectedItems());
        }
        // Multi-select is left as soon as the request is made, whatever its result.
        setMultiSelectMode(false);
        return true;
    }

    /**
     * Field initializers run at construction, so this listener already exists when onViewCreated
     * hands it to the adapter, even though it is declared further down.
     */
    public final OnKeyListener itemClickListener = new OnKeyListener() {
        @Override
        public boolean onKey(int position) {
            // In multi-select a tap never opens the detail screen.
            if (DiagReportMainFragment.this.multiSelectMode) {
                return true;
            }

            DiagReportBean bean = (DiagReportBean) DiagReportMainFragment.this.adapter.getItems2().get(position);

            Bundle arguments = new Bundle();
            // "id" is the key DiagReportDetailFragment reads to pick its report.
            arguments.putLong("id", bean.getId());
            arguments.putString("vehicleName", bean.getVehicleName());
            arguments.putString("vehicleVersion", bean.getVehicleVersion());
            pushFragmentWithArgs(DiagReportDetailFragment.class, true, arguments);
            return true;
        }
    };

    @Override
    public void showReports(List beans) {
        // A null list is ignored and the current rows stay.
        if (null != beans) {
            adapter.setItems(beans);
        }
    }

    @Override
    public void showReportDeleteResult(boolean success) {
        ToastHelper.showShortResource(context, success ? R.string.delete_success : R.string.delete_failed);
        if (success) {
            // After a successful delete the same range is reloaded; after a failure the list is
            // left as it is.
            presenter.loadReports(timeRange);
        }
    }
}
