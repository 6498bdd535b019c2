/*
 * Lists TPMS reports for a time range chosen from a popup, with a search box that filters the
 * loaded rows locally. onViewCreated finds the views, builds the adapter, then creates and
 * attaches a DiagTpmsReportPresenter that loads and deletes reports and answers through
 * showTpmsReports and showTpmsDeleteResult. Tapping a row opens TPMSReportDetailFragment with the
 * report id. A long press turns on multi-select, which shows the select all, select none, delete
 * and cancel buttons. Each successful delete triggers a reload with the current time range.
 */
package com.raldarex.app.report;

import android.annotation.SuppressLint;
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

import com.raldarex.app.report.adapter.DiagTPMSReportMainAdapter;
import com.raldarex.app.report.contract.DiagTpmsReportPresenter;
import com.raldarex.app.report.contract.TpmsReportView;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.db.bean.DiagTPMSReportBean;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.button.ButtonBgUi;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import app.dialog.MessageDialog;

import ui.input.SimpleTextWatcher;

import java.util.List;

import app.recycler.listener.OnKeyListener;
import app.recycler.listener.OnMenuClickListener;

import ui.ToastHelper;

@ContentLayout(resId = R.layout.fragment_diag_report_main_layout)
@SuppressLint("NonConstantResourceId")
public class DiagTPMSReportMainFragment extends BaseFragment implements View.OnClickListener, TpmsReportView {

    /**
     * Range code sent to loadTpms, as set by the popup handlers: 0 for a week, 1 for a month, 2
     * for half a year, 3 for all time. It starts at all time.
     */
    private int timeRange = 3;

    /**
     * True while rows are being picked for deletion; taps then stop opening reports, and key
     * presses end the mode.
     */
    private boolean multiSelectMode = false;

    private RecyclerView recyclerView;
    private DiagTPMSReportMainAdapter adapter;
    private LinearLayout bottomBar;
    private Button selectAllButton;
    private Button selectNoneButton;
    private Button deleteButton;
    private Button cancelButton;

    private final OnKeyListener itemClickListener = new OnKeyListener() {
        @Override
        public boolean onKey(int position) {
            // In multi-select mode a tap never navigates, but the event is still consumed.
            if (multiSelectMode) {
                return true;
            }
            DiagTPMSReportBean bean = (DiagTPMSReportBean) adapter.getItems2().get(position);
            Bundle args = new Bundle();
            // The report id travels to the detail screen in the arguments under PARAM_ID.
            args.putLong("PARAM_ID", bean.getId());
            pushFragmentWithArgs(TPMSReportDetailFragment.class, true, args);
            return true;
        }
    };

    private final OnMenuClickListener itemLongClickListener = new OnMenuClickListener() {
        @Override
        public boolean onMenuClick(int position) {
            // Enters multi-select only when it is off and the adapter exists; the event is
            // consumed either way.
            if (!multiSelectMode && adapter != null) {
                setMultiSelectMode(true);
            }
            return true;
        }
    };
    private DiagTpmsReportPresenter presenter;
    private EditText searchEdit;
    private ButtonBgUi timeSelectButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_back:
                popBackStackIfPossible();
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
            case R.id.fb_delete:
                // Deleting needs at least one selected row; otherwise a toast asks the user to
                // pick one first.
                if (adapter != null && adapter.getSelectionHelper() != null && adapter.getSelectionHelper().getSelectedCount() > 0) {
                    MessageDialog dialog = new MessageDialog();
                    dialog.setTitleResId(R.string.delete);
                    dialog.setCancelable(false);
                    dialog.setMessage(getString(R.string.data_manager_message_deletion));
                    dialog.setPositiveListener(which -> deleteSelected(which));
                    dialog.showSafely(getChildFragmentManager());
                } else {
                    ToastHelper.showShortResource(getActivity(), R.string.diag_select_item_first);
                }
                break;
            case R.id.fb_cancel:
                setMultiSelectMode(false);
                break;
            case R.id.btn_select_time:
                showTimePopup();
                break;
        }
    }

    /**
     * Positive-button handler of the delete dialog. The selected items go to the presenter before
     * multi-select is turned off, and the mode ends at once instead of waiting for the result.
     */
    private boolean deleteSelected(int which) {
        if (presenter != null) {
            presenter.deleteTpms(adapter.getSelectedItems());
        }
        setMultiSelectMode(false);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While multi-select mode is on, any key ends the mode and is consumed; otherwise keys go
        // to the base class.
        if (multiSelectMode) {
            setMultiSelectMode(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume passes the TPMS report title to showError and resets the list to click mode,
        // so the screen always resumes outside multi-select.
        showError(getString(R.string.title_tpms_report));
        setMultiSelectMode(false);
    }

    /**
     * Needs the views found in onViewCreated. Only the four action buttons are shown or hidden,
     * and clipToPadding is turned off while selecting so rows can draw into the padding.
     */
    private void setMultiSelectMode(boolean multiSelect) {
        this.multiSelectMode = multiSelect;
        adapter.setAdapterMode(multiSelect ? AdapterMode.MULTI_SELECT : AdapterMode.CLICK_ENABLE);
        recyclerView.setClipToPadding(!multiSelectMode);
        selectAllButton.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        selectNoneButton.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a new popup on each press with four range choices; each choice dismisses it, updates
     * the button label and reloads.
     */
    private void showTimePopup() {
        PopupWindow pop = new PopupWindow(context);
        pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_diag_report_select_time_layout, null);
        TextView tvWeek = contentView.findViewById(R.id.tv_week);
        TextView tvMonth = contentView.findViewById(R.id.tv_month);
        TextView tvHalfYear = contentView.findViewById(R.id.tv_half_year);
        TextView tvAllTime = contentView.findViewById(R.id.tv_all_time);
        ApplicationUtil.resetLimitFontSize(context, 1.0f, tvWeek, tvMonth, tvHalfYear, tvAllTime);
        tvWeek.setOnClickListener(v -> selectWithinWeek(pop, v));
        tvMonth.setOnClickListener(v -> selectWithinMonth(pop, v));
        tvHalfYear.setOnClickListener(v -> selectWithinHalfYear(pop, v));
        tvAllTime.setOnClickListener(v -> selectAllTime(pop, v));
        pop.setContentView(contentView);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup or the back key dismiss it. The transparent color keeps the layout's own look.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        int[] location = new int[2];
        timeSelectButton.getLocationInWindow(location);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The popup is placed in window coordinates relative to the button: dp_7 left of its left
        // edge and dp_17 below its top edge. For example, a button at (100, 200) with those dimens
        // at 7 and 17 px puts the popup at (93, 217).
        pop.showAtLocation(timeSelectButton, Gravity.NO_GRAVITY, (int) (location[0] - getResources().getDimension(R.dimen.dp_7)), (int) (location[1] + getResources().getDimension(R.dimen.dp_17)));
    }

    /**
     * Loads reports from within a week (code 0); the other three handlers differ only in code and
     * label.
     */
    private void selectWithinWeek(PopupWindow pop, View v) {
        timeRange = 0;
        pop.dismiss();
        timeSelectButton.setText(R.string.pop_within_week);
        presenter.loadTpms(timeRange);
    }

    private void selectWithinMonth(PopupWindow pop, View v) {
        timeRange = 1;
        pop.dismiss();
        timeSelectButton.setText(R.string.pop_within_month);
        presenter.loadTpms(timeRange);
    }

    private void selectWithinHalfYear(PopupWindow pop, View v) {
        timeRange = 2;
        pop.dismiss();
        timeSelectButton.setText(R.string.pop_within_half_year);
        presenter.loadTpms(timeRange);
    }

    private void selectAllTime(PopupWindow pop, View v) {
        timeRange = 3;
        pop.dismiss();
        timeSelectButton.setText(R.string.pop_with_all_time);
        presenter.loadTpms(timeRange);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        timeSelectButton = view.findViewById(R.id.btn_select_time);
        searchEdit = view.findViewById(R.id.et_search);
        recyclerView = view.findViewById(R.id.rv);
        bottomBar = view.findViewById(R.id.ll_common_bottom);
        selectAllButton = view.findViewById(R.id.fb_select_all);
        selectAllButton.setOnClickListener(this);
        selectNoneButton = view.findViewById(R.id.fb_select_none);
        selectNoneButton.setOnClickListener(this);
        deleteButton = view.findViewById(R.id.fb_delete);
        deleteButton.setOnClickListener(this);
        cancelButton = view.findViewById(R.id.fb_cancel);
        cancelButton.setOnClickListener(this);
        // The back button is stored in the inherited contentView field and handled in onClick.
        contentView = view.findViewById(R.id.fb_back);
        contentView.setOnClickListener(this);
        timeSelectButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    // Only narrows the rows already loaded and requests no reload; an empty box
                    // passes null.
                    adapter.setFilterText(TextUtils.isEmpty(s) ? null : s.toString());
                }
            }
        });
        searchEdit.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Only the search action is handled here and consumed; other actions return false so
            // they get default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //收起键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
            return false;
        });

        adapter = new DiagTPMSReportMainAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        // The presenter is created after the adapter is set up, so any callback finds the adapter
        // ready; loading starts with the current range.
        presenter = new DiagTpmsReportPresenter();
        presenter.attachView(this);
        presenter.loadTpms(timeRange);
        ApplicationUtil.fitFontSize(context, timeSelectButton);
        ApplicationUtil.fitFontSize(context, searchEdit);
    }

    @Override
    public void showTpmsReports(List<DiagTPMSReportBean> reports) {
        // A null list is ignored, and the rows already shown stay.
        if (reports != null)
            adapter.setItems(reports);
    }

    @Override
    public void showTpmsDeleteResult(boolean success) {
        // On success the list reloads with the current range; on failure it stays as it is.
        ToastHelper.showShortResource(context, success ? R.string.delete_success : R.string.delete_failed);
        if (success) {
            presenter.loadTpms(timeRange);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down, the event and the search field go to KeyboardUtils before normal
        // dispatch; every event is still passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboardOnOutsideTouch(ev, searchEdit, getActivity());
        }
        return super.dispatchTouchEvent(ev);
    }
}
