/*
 * Shows one page of vehicle history records in a grid, backed by a list presenter that loads the
 * records and hands them back through showItems. The presenter is set through setPresenter, and
 * onViewCreated binds nothing until it is present. The presenter reloads pageIndex on first lazy
 * init, on every insert, update or delete reported by VehicleHistoryTable, and after a delete
 * result. A long press switches the adapter into multi-select and shows the bottom bar, whose
 * buttons select all, select none, delete or cancel. The table listener is registered in
 * onViewCreated and removed in onDestroyView.
 */
package com.raldarex.app.shop.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.AppUiController;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.app.shop.adapters.VehicleHistoryPageAdapter;
import com.raldarex.app.shop.contract.BaseListPresenter;
import com.raldarex.app.shop.contract.BaseListView;
import com.raldarex.app.shop.contract.VehicleHistoryPresenter;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.SimpleVehicleHistory;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.table.VehicleHistoryTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.GridRecyclerView;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import app.dialog.MessageDialog;
import app.navigation.FragmentNavigator;
import app.recycler.listener.OnKeyListener;
import app.recycler.listener.OnMenuClickListener;
import ui.ToastHelper;
import app.log.Logger;

import java.util.Collections;
import java.util.List;

@ContentLayout(resId = R.layout.fragment_vehicle_history_page_layout)
@SuppressLint({"LongLogTag", "NonConstantResourceId"})
public class VehicleHistoryPageFragment extends BaseFragment
        implements BaseListView, View.OnClickListener, VehicleHistoryTable.VehicleHistoryListener {

    public GridRecyclerView recyclerView;
    public VehicleHistoryPageAdapter adapter;
    public LinearLayout bottomBar;

    public BaseListPresenter presenter;

    public int sourceType;
    public PageListener listener;

    public boolean multiSelect = false;
    // Page index sent to the presenter through setCurrentPage. It defaults to 3 until setPageIndex
    // replaces it.
    public int pageIndex = 3;

    // Confirm handler of the delete dialog: passes the adapter's selected items to the presenter's
    // showItems, then returns true.
    private boolean onDeleteConfirmed(int op) {
        if (null != presenter) {
            presenter.showItems(adapter.getSelectedItems());
        }
        return true;
    }

    public interface PageListener {

    }

    // Builds a presenter with the page size, source type, navigator, protocol and filter ids, and
    // attaches the fragment to it. The fragment's own sourceType field is not set here; lazyInit
    // sets it later from the presenter.
    public static VehicleHistoryPageFragment newInstance(Context context, int pageSize,
                                                         FragmentNavigator view, String protocol,
                                                         int sourceType, int... filterId) {
        VehicleHistoryPageFragment fragment = new VehicleHistoryPageFragment();
        VehicleHistoryPresenter presenter = new VehicleHistoryPresenter(context, pageSize);
        presenter.setType(sourceType);
        presenter.attachView(fragment);
        presenter.setView(view);
        presenter.setProtocol(protocol);
        presenter.setFilterIds(filterId);

        return fragment;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void exitMultiSelect() {
        setMultiSelect(false);
    }

    // Needs recyclerView and bottomBar, so it may only run after onViewCreated has bound them. The
    // adapter may still be absent, and its mode is switched only when it exists.
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        if (null != adapter) {
            adapter.setAdapterMode(this.multiSelect ? AdapterMode.MULTI_SELECT : AdapterMode.CLICK_ENABLE);
        }
        // In multi-select the list stops clipping to its padding, so rows can scroll into the
        // bottom padding behind the bar.
        recyclerView.setClipToPadding(!this.multiSelect);
        // The cast applies before the division, so the half is integer division: a dimension of
        // 33.0 px becomes 33 / 2 = 16 px on each side.
        int padding = (int) getResources().getDimension(R.dimen.dp_11) / 2;

        int bottomPadding = (int) getResources().getDimension(R.dimen.dp_60);
        recyclerView.setPadding(padding, 0, padding, this.multiSelect ? bottomPadding : 0);
        // INVISIBLE rather than GONE, so the bar keeps its layout space when hidden.
        bottomBar.setVisibility(this.multiSelect ? View.VISIBLE : View.INVISIBLE);
        if (multiSelect) {
            bottomBar.requestFocus();
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        if (null != presenter) {
            presenter.setCurrentPage(pageIndex);
        }
    }

    @Override
    public void setPresenter(BaseListPresenter presenter) {
        this.presenter = presenter;
    }

    // Null or empty text clears the filter by passing null; anything else is trimmed first. "  abc
    // " filters on "abc", while whitespace-only text passes "" rather than null.
    public void setFilterText(String text) {
        if (null != adapter) {
            if (TextUtils.isEmpty(text)) {
                adapter.filterHistory(null);
            } else {
                adapter.filterHistory(text.trim());
            }
        }
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public void lazyInit() {
        if (null != presenter) {
            presenter.setCurrentPage(pageIndex);
            // sourceType is read back from the presenter's getCurrentPage after the page is
            // pushed; the cancel button later compares it with the DIAGNOSE launch source.
            sourceType = presenter.getCurrentPage();
        }
    }

    // Empty or null results clear the list. Only a list equal to the one shown is skipped, so an
    // update or reload that keeps the count but changes the records is displayed.
    @Override
    public void showItems(List items) {
        if (null != adapter && (null == items || items.size() <= 0)) {
            adapter.updateData(Collections.emptyList());
            dismissLoading();
            return;
        }
        // List.equals matches only a list of the same size with pairwise equal elements, so a list
        // holding the same records in a different order still updates the adapter.
        if (null != adapter && items.equals(adapter.getItems2())) {
            dismissLoading();
            return;
        }
        if (null != adapter) {
            adapter.updateData(items);
        }
        // dismissLoading runs on every path, including when no adapter exists yet.
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_delete:
                // Deleting needs at least one selected row; without a selection helper or
                // selection, only a toast is shown.
                if (null == adapter || null == adapter.getSelectionHelper()
                        || adapter.getSelectionHelper().getSelectedCount() <= 0) {
                    ToastHelper.showShortResource(getActivity(), R.string.diag_select_item_first);
                    return;
                }
                MessageDialog dialog = new MessageDialog();
                dialog.setTitleResId(R.string.delete);
                // Not cancelable, so only the dialog's buttons can close it; only the positive one
                // runs onDeleteConfirmed.
                dialog.setCancelable(false);
                dialog.setMessage(getString(R.string.data_manager_message_deletion));
                dialog.setPositiveListener(op -> onDeleteConfirmed(op));
                dialog.showSafely(getChildFragmentManager());
                break;
            case R.id.fb_select_all:
                if (null != adapter && null != adapter.getSelectionHelper()) {
                    adapter.getSelectionHelper().selectAll();
                }
                break;
            case R.id.fb_select_none:
                if (null != adapter && null != adapter.getSelectionHelper()) {
                    adapter.getSelectionHelper().selectNone();
                }
                break;
            case R.id.fb_cancel: {
                // Cancel first just leaves multi-select; only a second press navigates away.
                if (isMultiSelect()) {
                    setMultiSelect(false);
                    break;
                }
                if (sourceType == LaunchSource.DIAGNOSE.getValue()) {
                    // When launched from diagnosis: if the presenter reports more data, the
                    // diagnosis is stopped and the parent's back stack is popped; otherwise module
                    // 0 is opened.
                    if (presenter.hasMore()) {
                        VehicleDiagManager.getInstance().stopDiagnose(context);
                        // Pops the back stack of the parent fragment's manager, so this page must
                        // be hosted inside a parent fragment.
                        getParentFragment().getParentFragmentManager().popBackStack();
                    } else {
                        AppUiController.getInstance().openModule(getActivity(), 0);
                    }
                } else {
                    getParentFragment().getParentFragmentManager().popBackStack();
                }
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroyView() {
        // Reset before the view goes away, so a recreated view starts in click mode.
        this.multiSelect = false;
        super.onDestroyView();
        // Removal always runs, even when onViewCreated returned early without registering.
        VehicleHistoryTable.getInstance(getActivity()).removeVehicleHistoryListener(this);
    }

    @Override
    public void onDeleteVehicleHistory(List historyIds) {
        Logger.info("onDeleteVehicleHistory", "del historyId = " + historyIds);
        // Any table change reloads the current page, so the grid follows the database.
        presenter.setCurrentPage(pageIndex);
    }

    @Override
    public void onInsertOrUpdateVehicleHistory(VehicleHistory dbVehicleHistory) {
        presenter.setCurrentPage(pageIndex);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a presenter no views are bound, no listener is registered and no adapter is
        // created.
        if (null == presenter) {
            return;
        }
        recyclerView = view.findViewById(R.id.rv);
        bottomBar = view.findViewById(R.id.ll_common_bottom);
        view.findViewById(R.id.fb_select_all).setOnClickListener(this);
        view.findViewById(R.id.fb_select_none).setOnClickListener(this);
        view.findViewById(R.id.fb_delete).setOnClickListener(this);
        view.findViewById(R.id.fb_cancel).setOnClickListener(this);

        VehicleHistoryTable.getInstance(getActivity()).addVehicleHistoryListener(this);

        adapter = new VehicleHistoryPageAdapter(recyclerView);
        // The adapter's view mode is taken from the presenter's page size.
        adapter.setViewMode(presenter.getPageSize());
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        recyclerView.setAdapter(adapter);

        // Load the next page once scrolling stops at the last item
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling has stopped and the layout is a GridLayoutManager; any
                // other layout manager is ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (getRecyclerView(VehicleHistoryPageFragment.this).getLayoutManager() instanceof GridLayoutManager)) {
                    LinearLayoutManager manager = (GridLayoutManager) getRecyclerView(VehicleHistoryPageFragment.this)
                            .getLayoutManager();
                    // With 20 items lastPosition is 19, and the call fires once item 19 is the
                    // last visible one. With no items it is -1, which matches the NO_POSITION (-1)
                    // that findLastVisibleItemPosition returns when nothing is visible.
                    int lastPosition = (null == adapter ? 0 : adapter.getItemCount()) - 1;
                    if (lastPosition == manager.findLastVisibleItemPosition()) {
                        if (null != getPresenter(VehicleHistoryPageFragment.this)) {
                            // Passes the current page index to the presenter's setPageSize.
                            getPresenter(VehicleHistoryPageFragment.this)
                                    .setPageSize(getPageIndex(VehicleHistoryPageFragment.this));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActionResult(Boolean result) {
        // Toasts success or failure, then reloads the page in both cases.
        ToastHelper.showShortResource(context,
                result ? R.string.delete_success : R.string.delete_failed);
        if (null != presenter) {
            presenter.setCurrentPage(pageIndex);
        }
    }

    public final OnKeyListener itemClickListener = position -> {
        // In multi-select a tap does not open a record and is still reported as handled.
        if (isMultiSelectOf(VehicleHistoryPageFragment.this)) {
            return true;
        }
        if (null != adapter) {
            // Adapter items are cast to SimpleVehicleHistory, and the presenter selects the record
            // by its history id.
            SimpleVehicleHistory history = (SimpleVehicleHistory) adapter.getItem(position);
            getPresenter(VehicleHistoryPageFragment.this).selectById(history.getHistoryId());
        }

        return true;
    };
    public final OnMenuClickListener itemLongClickListener = position -> {
        // A long press only enters multi-select, and only if it is not active already and an
        // adapter exists.
        if (!isMultiSelectOf(VehicleHistoryPageFragment.this) && null != adapter) {
            setMultiSelect(true);
        }
        return true;
    };

    // Static accessors that read a given fragment's fields; the scroll listener and the item
    // listeners use them.
    public static boolean isMultiSelectOf(VehicleHistoryPageFragment fragment) {
        return fragment.multiSelect;
    }

    public static int getPageIndex(VehicleHistoryPageFragment fragment) {
        return fragment.pageIndex;
    }

    public static GridRecyclerView getRecyclerView(VehicleHistoryPageFragment fragment) {
        return fragment.recyclerView;
    }

    public static BaseListPresenter getPresenter(VehicleHistoryPageFragment fragment) {
        return fragment.presenter;
    }
}
