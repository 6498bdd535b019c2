/*
 * Shows one type of diagnostic report as a list, using a report-list presenter that loads, opens
 * and deletes reports and calls back into showReportList and showDeleteResult. newInstance stores
 * the type in the arguments, and onCreate uses it to build a presenter when none was attached.
 * onViewCreated builds the adapter and asks for the first load, so the presenter must already be
 * set by then. A long press switches the list into multi-select mode and shows the bottom bar of
 * select, delete and cancel buttons. The cancel button, an emptied list or a key press switch it
 * back.
 */
package com.raldarex.app.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.report.adapter.DiagReportMainSubAdapter;
import com.raldarex.app.report.contract.AbstractReportListPresenter;
import com.raldarex.app.report.contract.DiagReportListPresenter;
import com.raldarex.app.report.contract.ReportPresenterView;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.DiagReportBean;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import app.dialog.MessageDialog;

import java.util.List;

import app.navigation.FragmentNavigator;

import app.recycler.listener.OnKeyListener;
import app.recycler.listener.OnMenuClickListener;

import ui.ToastHelper;

@ContentLayout(resId = R.layout.fragment_diag_report_sub_layout_new)
public class DiagReportMainSubFragment extends BaseFragment implements ReportPresenterView, View.OnClickListener {

    private DiagReportMainSubAdapter adapter;
    /**
     * Time range passed to every loadReports call; it changes only through setTimeRange.
     */
    private int timeRange = 3;
    /**
     * Kept so that each reload passes the same keyword; it is also applied to the adapter as a
     * local filter.
     */
    private String searchKeyword;
    /**
     * Assigned only in onPresenterAttached; loading, opening and deleting all go through it.
     */
    private AbstractReportListPresenter presenter;
    private boolean multiSelectEnabled = false;

    private LinearLayout llCommonBottom;
    private RecyclerView rv;

    /**
     * True while the list is in multi-select mode; read by onKeyDown and isMultiSelectMode.
     */
    private boolean isMultiSelect;

    private final OnKeyListener itemClickListener = new OnKeyListener() {
        @Override
        public boolean onKey(int position) {
            if (multiSelectEnabled) {
                return true;
            }
            // The position indexes the adapter's current items, so the presenter opens the clicked
            // bean's id.
            DiagReportBean bean = (DiagReportBean) adapter.getItems2().get(position);
            presenter.openReport(bean.getId());
            return true;
        }
    };

    private final OnMenuClickListener itemLongClickListener = new OnMenuClickListener() {
        @Override
        public boolean onMenuClick(int position) {
            // A long press switches the list into multi-select mode; returning true consumes the
            // event either way.
            if (!multiSelectEnabled && adapter != null) {
                setMultiSelectMode(true);
            }
            return true;
        }
    };

    /**
     * Stores the range and reloads right away, reusing the current keyword and the presenter's
     * report type.
     */
    public void setTimeRange(int timeRange) {
        this.timeRange = timeRange;
        presenter.loadReports(timeRange, searchKeyword, presenter.getReportType(), false, 0);
    }

    public boolean isMultiSelectMode() {
        return isMultiSelect;
    }

    public void exitMultiSelect() {
        setMultiSelectMode(false);
    }

    /**
     * Only filters what the adapter already holds and requests no reload; an empty or null keyword
     * is passed as null. The keyword is still saved for later loads.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        if (adapter != null) {
            adapter.setFilterText(TextUtils.isEmpty(searchKeyword) ? null : searchKeyword.toString());
        }
    }

    /**
     * The type goes into the arguments so onCreate can rebuild a presenter for it; the navigator
     * is set on the presenter built here.
     */
    public static DiagReportMainSubFragment newInstance(int type, FragmentNavigator navigator) {
        DiagReportMainSubFragment fragment = new DiagReportMainSubFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        DiagReportListPresenter presenter = new DiagReportListPresenter(type);
        presenter.attachView(fragment);
        presenter.setNavigator(navigator);
        return fragment;
    }

    @Override
    public void onPresenterAttached(AbstractReportListPresenter p) {
        presenter = p;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the system (rotation, process restore) without newInstance: the presenter
        // of the report type kept in the arguments.
        if (presenter == null) {
            new DiagReportListPresenter(requireArguments().getInt("type")).attachView(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = view.findViewById(R.id.rv);
        llCommonBottom = view.findViewById(R.id.ll_common_bottom);
        view.findViewById(R.id.fb_select_all).setOnClickListener(this);
        view.findViewById(R.id.fb_select_none).setOnClickListener(this);
        view.findViewById(R.id.fb_delete).setOnClickListener(this);
        view.findViewById(R.id.fb_cancel).setOnClickListener(this);

        // The presenter must already be set here, since the adapter and the first load both take
        // its report type.
        adapter = new DiagReportMainSubAdapter(context, presenter.getReportType(), rv);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        rv.setAdapter(adapter);
        presenter.loadReports(timeRange, searchKeyword, presenter.getReportType(), false, 0);
    }

    @Override
    public void showReportList(List<DiagReportBean> list, int type) {
        adapter.setItems(list);
        // An empty result leaves multi-select mode, which hides the bottom bar, because no rows
        // are left to select.
        if (list.isEmpty()) {
            setMultiSelectMode(false);
        }
    }

    @Override
    public void showDeleteResult(boolean success) {
        ToastHelper.showShortResource(context, success ? R.string.delete_success : R.string.delete_failed);
        // On success the list reloads with the same range and keyword; multi-select mode ends only
        // if the reloaded list is empty.
        if (success)
            presenter.loadReports(timeRange, searchKeyword, presenter.getReportType(), false, 0);
    }

    /**
     * Switches the adapter mode and makes room for the bottom bar. In multi-select the bottom
     * padding grows from dp_10 to dp_60 and clipToPadding is turned off so rows can draw into that
     * padding. Leaving the mode restores dp_10 on all four sides.
     */
    private void setMultiSelectMode(boolean multiSelect) {
        this.isMultiSelect = multiSelect;
        adapter.setAdapterMode(isMultiSelect ? AdapterMode.MULTI_SELECT : AdapterMode.CLICK_ENABLE);
        rv.setClipToPadding(!isMultiSelect);
        int dp10 = (int) getResources().getDimension(R.dimen.dp_10);
        rv.setPadding(dp10, dp10, dp10, isMultiSelect ? (int) getResources().getDimension(R.dimen.dp_60) : dp10);
        llCommonBottom.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
        }
    }

    /**
     * Runs from the dialog's positive button; the button index is not used, and true is returned
     * to the dialog.
     */
    private boolean deleteSelected(int which) {
        if (presenter != null) {
            presenter.deleteReports(adapter.getSelectedItems());
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter can be null if none was ever attached; otherwise it is detached here.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While multi-select mode is on, any key (not only back) ends the mode and is consumed;
        // outside that mode, keys go to the base class.
        if (isMultiSelect) {
            setMultiSelectMode(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
