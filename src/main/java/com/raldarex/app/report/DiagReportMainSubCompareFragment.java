/*
 * Shows the compare-report tab: a main list of comparison reports, and a dialog for pairing a pre
 * report with a post report. A presenter, stored through onPresenterAttached, loads the lists and
 * calls back into showReportList. That method routes type 1 and 2 lists to the dialog and any
 * other type to the main list. The main-list entry whose id is -1, or the adapter's add click,
 * opens the dialog, and confirming there runs an asynchronous compare that reloads the main list
 * on success. A long press turns on multi-select, with a bottom bar for select all, select none,
 * delete and cancel. The presenter must be set before onViewCreated, which reads its report type.
 */
package com.raldarex.app.report;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.diag.report.ReportCollectorComapre;
import com.raldarex.app.report.adapter.DiagReportMainSubAdapter;
import com.raldarex.app.report.contract.AbstractReportListPresenter;
import com.raldarex.app.report.contract.DiagReportListPresenter;
import com.raldarex.app.report.contract.ReportPresenterView;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.DiagReportBean;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import app.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import app.recycler.listener.OnKeyListener;
import app.recycler.listener.OnMenuClickListener;

import app.navigation.FragmentNavigator;

import ui.ToastHelper;

@ContentLayout(resId = R.layout.fragment_diag_report_sub_layout_new)
public class DiagReportMainSubCompareFragment extends BaseFragment implements ReportPresenterView, View.OnClickListener {
    public RecyclerView recyclerView;
    public DiagReportMainSubAdapter mainAdapter;
    public LinearLayout bottomBar;
    public int timeRange = 3;// 0,1,2,3
    public AbstractReportListPresenter presenter;
    public String searchKeyword;
    /**
     * True while the main list is in multi-select; it is set only through setMultiSelectEnabled,
     * which also switches the adapter mode, the padding and the bottom bar.
     */
    public boolean multiSelectMode;
    /**
     * The latest pre (type 1) and post (type 2) lists received by showReportList, kept so that a
     * dialog built later can start with them.
     */
    public List preReportList, postReportList;
    public ListRecyclerView preReportListView;
    public ListRecyclerView postReportListView;
    public Button confirmButton;//确认
    /**
     * Built on the first showCompareDialog call and reused after that.
     */
    public Dialog compareDialog;
    public DiagReportMainSubAdapter preReportAdapter;
    public DiagReportMainSubAdapter postReportAdapter;
    /**
     * While true, item clicks and long presses are swallowed, and onKeyDown leaves multi-select
     * instead of passing the key on.
     */
    public boolean busy = false;


    /**
     * The current main list, replaced whenever showReportList receives a list of a type other than
     * 1 or 2.
     */
    public List allReports = new ArrayList();

    /**
     * Item click on the main list: the entry whose id is -1 opens the compare dialog, and any
     * other entry is opened by its id through the presenter. Every path reports the click as
     * handled, including the busy case, which does nothing.
     */
    public final OnKeyListener itemClickListener = new OnKeyListener() {
        @Override
        public boolean onKey(int position) {
            if (busy) {
                return true;
            }
            if (-1 == ((DiagReportBean) mainAdapter.getItems2().get(position)).getId()) {
                showCompareDialog();
            } else {
                DiagReportBean item = (DiagReportBean) mainAdapter.getItems2().get(position);
                presenter.openReport(item.getId());
            }

            return true;
        }
    };

    /**
     * A long press anywhere turns on multi-select; the pressed index is ignored.
     */
    public final OnMenuClickListener itemLongClickListener = new OnMenuClickListener() {
        @Override
        public boolean onMenuClick(int index) {
            if (busy || mainAdapter == null) {
                return true;
            }
            setMultiSelectEnabled(true);
            return true;
        }
    };

    /**
     * Static accessors that return the fields as they stand at the time of the call.
     */
    public static DiagReportMainSubAdapter getPostReportAdapter(DiagReportMainSubCompareFragment diagReportMainSubCompareFragment) {
        return diagReportMainSubCompareFragment.postReportAdapter;
    }

    public static boolean isBusy(DiagReportMainSubCompareFragment diagReportMainSubCompareFragment) {
        return diagReportMainSubCompareFragment.busy;
    }

    public static AbstractReportListPresenter getPresenter(DiagReportMainSubCompareFragment diagReportMainSubCompareFragment) {
        return diagReportMainSubCompareFragment.presenter;
    }

    public static String getSearchKeyword(DiagReportMainSubCompareFragment diagReportMainSubCompareFragment) {
        return diagReportMainSubCompareFragment.searchKeyword;
    }

    public static int getTimeRange(DiagReportMainSubCompareFragment diagReportMainSubCompareFragment) {
        return diagReportMainSubCompareFragment.timeRange;
    }

    public static void applyMultiSelect(DiagReportMainSubCompareFragment diagReportMainSubCompareFragment, boolean enabled) {
        diagReportMainSubCompareFragment.setMultiSelectEnabled(enabled);
    }

    /**
     * Positive button of the delete dialog: passes the main adapter's current selection to the
     * presenter, whose outcome comes back through showDeleteResult; it returns true in every case.
     */
    private boolean onDeleteConfirmed(int buttonId) {
        if (presenter != null) {
            presenter.deleteReports(mainAdapter.getSelectedItems());
        }
        return true;
    }

    /**
     * Stores the report type in the arguments so that onCreate can build a presenter again after
     * the system recreates the fragment. It then makes a presenter for that type, attaches this
     * fragment as its view and gives it the navigator; the parent passes type 3 here.
     */
    public static DiagReportMainSubCompareFragment newInstance(int reportType, FragmentNavigator fragmentNavigator) {
        DiagReportMainSubCompareFragment diagReportMainSubCompareFragment = new DiagReportMainSubCompareFragment();
        Bundle args = new Bundle();
        args.putInt("type", reportType);
        diagReportMainSubCompareFragment.setArguments(args);
        DiagReportListPresenter diagReportListPresenter = new DiagReportListPresenter(reportType);
        diagReportListPresenter.attachView((ReportPresenterView) diagReportMainSubCompareFragment);
        diagReportListPresenter.setNavigator(fragmentNavigator);
        return diagReportMainSubCompareFragment;
    }

    public static DiagReportMainSubAdapter getMainAdapter(DiagReportMainSubCompareFragment diagReportMainSubCompareFragment) {
        return diagReportMainSubCompareFragment.mainAdapter;
    }

    public static Button getConfirmButton(DiagReportMainSubCompareFragment diagReportMainSubCompareFragment) {
        return diagReportMainSubCompareFragment.confirmButton;
    }

    public static DiagReportMainSubAdapter getPreReportAdapter(DiagReportMainSubCompareFragment diagReportMainSubCompareFragment) {
        return diagReportMainSubCompareFragment.preReportAdapter;
    }

    /**
     * Switches between multi-select and click mode. The adapter, recyclerView and bottomBar must
     * already exist, so this works only after onViewCreated. In multi-select the bottom padding
     * grows from dp_10 to dp_60 and clipping to padding is turned off, so the last rows can scroll
     * clear of the bottom bar. Leaving multi-select restores dp_10 on all sides and hides the bar.
     */
    public final void setMultiSelectEnabled(boolean enabled) {
        multiSelectMode = enabled;
        mainAdapter.setAdapterMode(multiSelectMode ? AdapterMode.MULTI_SELECT : AdapterMode.CLICK_ENABLE);
        recyclerView.setClipToPadding(!multiSelectMode);
        int dimension = (int) getResources().getDimension(R.dimen.dp_10);
        recyclerView.setPadding(dimension, dimension, dimension, multiSelectMode ? (int) getResources().getDimension(R.dimen.dp_60) : dimension);
        bottomBar.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by the parent's key handling to leave multi-select.
     */
    public void exitMultiSelect() {
        setMultiSelectEnabled(false);
    }

    /**
     * Stores the range for later loads and reloads only the main list, keeping the current
     * keyword; the dialog's type 1 and 2 lists keep the range they were loaded with.
     */
    public void setTimeRange(int timeRange) {
        this.timeRange = timeRange;
        presenter.loadReports(timeRange, searchKeyword, presenter.getReportType(), true, 0);
    }

    /**
     * Runs once per dialog because showCompareDialog only calls it while creating the dialog. The
     * candidate lists are copied in at that moment; lists that arrive later are passed to these
     * adapters by showReportList.
     */
    public final void setupDialogViews(View view, Dialog dialog) {
        preReportListView = view.findViewById(R.id.lv_pre_report);
        postReportListView = view.findViewById(R.id.lv_post_report);
        this.preReportAdapter = new DiagReportMainSubAdapter(context, 1, this.preReportListView);
        this.postReportAdapter = new DiagReportMainSubAdapter(context, 2, this.postReportListView);
        this.preReportAdapter.setAdapterMode(AdapterMode.SELECT_ENABLE);
        this.postReportAdapter.setAdapterMode(AdapterMode.SELECT_ENABLE);
        preReportListView.setAdapter(preReportAdapter);
        postReportListView.setAdapter(postReportAdapter);
        if (preReportList != null) {
            preReportAdapter.replaceItems(preReportList);
        }
        if (postReportList != null) {
            postReportAdapter.replaceItems(postReportList);
        }
        confirmButton = view.findViewById(R.id.btn_conform);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagReportBean diagReportBean = (DiagReportBean) preReportAdapter.getSelectedItem();
                DiagReportBean diagReportBean2 = (DiagReportBean) postReportAdapter.getSelectedItem();
                // Both sides need a selected report; if one or both are missing, a toast is shown
                // and nothing else happens.
                if (diagReportBean != null && diagReportBean2 != null) {
                    // The compare stops only when both VIN and plate differ, so a match on either
                    // one is enough to continue.
                    if (!TextUtils.equals(diagReportBean.getVinCode(), diagReportBean2.getVinCode()) && !TextUtils.equals(diagReportBean.getPlateNumber(), diagReportBean2.getPlateNumber())) {
                        // A mismatch returns silently, with no toast, and leaves the dialog open.
                        // For example, VIN A with plate X against VIN B with plate Y stops here,
                        // while VIN A with plate X against VIN B with plate X goes on.
                        return;
                    }
                    // The button is disabled while the compare runs, so a second tap cannot start
                    // another one; the callback enables it again whatever the outcome.
                    if (confirmButton != null) {
                        confirmButton.setEnabled(false);
                    }
                    ReportCollectorComapre.getInstance().compareAsync(context, diagReportBean, diagReportBean2, new ReportCollectorComapre.ResultCallback() {
                        @Override
                        public void onResult(boolean is_compare_success) {
                            // On success the main list reloads with the current range and keyword
                            // and the dialog is cancelled; on failure the dialog stays open for
                            // another try.
                            if (is_compare_success) {
                                presenter.loadReports(timeRange, searchKeyword, presenter.getReportType(), true, 0);
                                dialog.cancel();
                            }
                            if (confirmButton != null) {
                                confirmButton.setEnabled(true);
                            }
                        }
                    });
                } else {
                    ToastHelper.showShortMessage(context, "请选择同一车型的匹配报告 ");

                }
            }
        });
    }


    public boolean isMultiSelect() {
        return multiSelectMode;
    }

    /**
     * Stores the keyword for later presenter loads and filters the main adapter at once; an empty
     * keyword clears the filter by passing null. The dialog lists are not filtered here.
     */
    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
        if (mainAdapter != null) {
            mainAdapter.setFilterText(TextUtils.isEmpty(searchKeyword) ? null : searchKeyword.toString());
        }
    }

    /**
     * The dialog and its views are set up only on the first call; every later call shows that same
     * dialog, so its list adapters are kept across openings.
     */
    public void showCompareDialog() {

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_diag_report_sub_compare_layout, null);
        if (this.compareDialog == null) {
            this.compareDialog = new Dialog(getActivity());
            this.compareDialog.setContentView(dialogView);
            this.compareDialog.setCancelable(true);
            this.compareDialog.setCanceledOnTouchOutside(true);

            setupDialogViews(dialogView, this.compareDialog);

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams params = this.compareDialog.getWindow().getAttributes();
            // The window takes 85% of the screen height and 70% of its width, truncated to whole
            // pixels: a 1080 by 2340 display gives 756 by 1989. A dimAmount of 0.6 darkens the
            // screen behind the dialog.
            params.height = (int) (dm.heightPixels * 0.85);
            params.width = (int) (dm.widthPixels * 0.70);
            params.alpha = 1.0f;
            params.dimAmount = 0.6f;
            this.compareDialog.getWindow().setAttributes(params);


        }
        this.compareDialog.show();
    }

    /**
     * Receives the presenter; this is the only place where the field is assigned.
     */
    @Override
    public void onPresenterAttached(AbstractReportListPresenter abstractReportListPresenter) {
        presenter = abstractReportListPresenter;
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
    public void onClick(View view) {
        // All four buttons act on the main adapter's selection helper.
        switch (view.getId()) {
            case R.id.fb_select_all:
                if (!(mainAdapter == null || mainAdapter.getSelectionHelper() == null)) {
                    mainAdapter.getSelectionHelper().selectAll();

                    return;
                }
            // Reached directly, or by falling through from select all when the adapter or its
            // helper is missing; in that case this same check fails too and the switch breaks out.
            case R.id.fb_select_none:
                if (!(mainAdapter == null || mainAdapter.getSelectionHelper() == null)) {
                    mainAdapter.getSelectionHelper().selectNone();
                    return;
                }

                break;
            case R.id.fb_delete:
                // Delete needs at least one selected item; otherwise a toast asks the user to
                // select one first.
                if (mainAdapter == null || mainAdapter.getSelectionHelper() == null || mainAdapter.getSelectionHelper().getSelectedCount() <= 0) {
                    ToastHelper.showShortResource(getActivity(), R.string.diag_select_item_first);
                    return;
                }
                MessageDialog messageDialog = new MessageDialog();
                messageDialog.setTitleRes(R.string.delete);
                messageDialog.setCancelable(false);
                messageDialog.setMessage(getString(R.string.data_manager_message_deletion));
                // Only the positive button leads to deletion, through onDeleteConfirmed.
                messageDialog.setPositiveListener(buttonId -> onDeleteConfirmed(buttonId));
                messageDialog.showSafely(getChildFragmentManager());
                return;
            case R.id.fb_cancel:
                setMultiSelectEnabled(false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroyView() {
        if (compareDialog != null) {
            compareDialog.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (!busy) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        setMultiSelectEnabled(false);
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        recyclerView = view.findViewById(R.id.rv);
        bottomBar = view.findViewById(R.id.ll_common_bottom);
        view.findViewById(R.id.fb_select_all).setOnClickListener(this);
        view.findViewById(R.id.fb_select_none).setOnClickListener(this);
        view.findViewById(R.id.fb_delete).setOnClickListener(this);
        view.findViewById(R.id.fb_cancel).setOnClickListener(this);
        mainAdapter = new DiagReportMainSubAdapter(context, presenter.getReportType(), recyclerView);

        mainAdapter.setOnItemClickListener(this.itemClickListener);
        mainAdapter.setOnItemLongClickListener(this.itemLongClickListener);

        mainAdapter.setClickListener(new DiagReportMainSubAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                showCompareDialog();
            }
        });

        recyclerView.setAdapter(mainAdapter);
        // Three loads run in turn: the main type, then types 1 and 2 for the dialog, so
        // showReportList can hold the candidate lists before the dialog is first opened.
        presenter.loadReports(timeRange, searchKeyword, presenter.getReportType(), true, 0);
        presenter.loadReports(timeRange, searchKeyword, 1, true, 0);
        presenter.loadReports(timeRange, searchKeyword, 2, true, 0);
    }

    @Override
    public void showReportList(List list, int reportType) {
        // Types 1 and 2 go to the dialog; every other type replaces the main list.
        if (reportType == 1) {
            preReportList = list;
            if (preReportAdapter != null && list != null) {
                preReportAdapter.replaceItems(list);
            }
        } else if (reportType == 2) {
            postReportList = list;
            if (postReportAdapter != null && list != null) {
                postReportAdapter.replaceItems(list);
            }
        } else {
            allReports = list;
            mainAdapter.setItems(list);
            // A main list holding only the id -1 entry has no reports to select, so multi-select
            // is turned off.
            if (allReports.size() == 1 && ((DiagReportBean) allReports.get(0)).getId() == -1) {
                setMultiSelectEnabled(false);
            }
        }
    }

    @Override
    public void showDeleteResult(boolean deleted) {
        ToastHelper.showShortResource(context, deleted ? R.string.delete_success : R.string.delete_failed);
        if (deleted) {
            presenter.loadReports(timeRange, searchKeyword, presenter.getReportType(), true, 0);
        }
    }
}
