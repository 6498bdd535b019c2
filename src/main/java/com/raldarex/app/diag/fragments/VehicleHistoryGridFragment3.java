/*
 * Shows a grid of full vehicle history records and pages in more from an attached presenter each
 * time the user scrolls to the end. Batches come back through showSoftList, which dismisses the
 * loading dialog and passes them to the adapter's setItems3. Tapping a record hands it to
 * presenter.bind. The column count comes from resources and is applied with the adapter on the
 * first pre-draw. The presenter is stopped on each resume and destroyed with the view.
 */
package com.raldarex.app.diag.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.diag.adapters.VehicleHistoryGridAdapter3;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.GridRecyclerView;

import app.dialog.LoadingDialog;

import app.ui2.ContentLayoutFragment;

import app.navigation.ModuleRegistry;

import app.state.InputWatcherManager;

import app.recycler.listener.OnKeyListener;

import ui.ToastHelper;

import ui.input.LoadingDialogHelper;

import app.mvp.vehicle.BaseView;
import app.mvp.vehicle.SoftInfoView;

import java.util.List;

@ContentLayout(resId = R.layout.fragment_diag_vehicle_main_item_history)
public class VehicleHistoryGridFragment3 extends ContentLayoutFragment implements ModuleRegistry, SoftInfoView {
    public GridRecyclerView recyclerView;
    public VehicleHistoryGridAdapter3 adapter;
    public BaseView presenter;
    /**
     * One helper serves the whole fragment: the end-of-list scroll handler opens its dialog, and
     * showSoftList closes it.
     */
    public LoadingDialogHelper loadingDialog = new LoadingDialogHelper();

    /**
     * Forwards the filter name to the adapter. It does nothing until onViewCreated has created
     * one.
     */
    @Override
    public void removeModule(String mName) {
        if (null != adapter) {
            adapter.applyFilter(mName);
        }
    }

    /**
     * Matches only ID_VEHICLE_INFO, and a null name gives false because equals is called on the
     * literal.
     */
    @Override
    public boolean isModuleActive(String mName) {
        return "ID_VEHICLE_INFO".equals(mName);
    }

    /**
     * The listener is added on every resume and removed only in onDestroyView.
     */
    @Override
    public void onResume() {
        super.onResume();
        InputWatcherManager.getInstance().addListener(this);
        if (null != presenter) {
            presenter.stop();
        }
    }

    /**
     * Destroys the presenter together with the view, after unregistering from InputWatcherManager.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InputWatcherManager.getInstance().removeListener(this);
        if (null != presenter) {
            presenter.destroy();
        }
    }

    @Override
    public void attachView(BaseView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSoftList(@SuppressWarnings("rawtypes") List data, boolean shouldUpdate) {
        // Unlike the first grid, results are applied whether or not the fragment is visible, and
        // the loading dialog the end of the list showed is dismissed either way.
        loadingDialog.dismissLoading();
        // The adapter is used without a null check, so this must be called only after
        // onViewCreated has built it.
        adapter.setItems3(data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_vehicle_hisotry);
        adapter = new VehicleHistoryGridAdapter3();
        adapter.setOnItemClickListener(new OnKeyListener() {
            @Override
            public boolean onKey(int position) {
                // The cast requires the adapter's items to be VehicleHistory records. A null item
                // at the position shows the file_open_failed toast and binds nothing.
                VehicleHistory history = (VehicleHistory) adapter.getItem(position);
                if (null != history) {
                    if (null != presenter) {
                        presenter.bind(history);
                    }
                } else {
                    ToastHelper.showShortResource(context, R.string.file_open_failed);
                }
                // The click counts as consumed in both branches.
                return true;
            }
        });
        // 布局测量完成后再按列数设置适配器
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (recyclerView.getViewTreeObserver() != null) {
                    // Detached on the first pass, so the grid layout and adapter are set up only
                    // once per view, after the RecyclerView has been measured.
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                int rvHeight = recyclerView.getMeasuredHeight();
                int rvWidth = recyclerView.getMeasuredWidth();
                new StringBuilder().append("onCreateWidgets: width=").append(rvWidth).append(",height=").append(rvHeight);
                // An integer resource, so the number of columns can change with the device
                // configuration.
                int columnNumber = getResources().getInteger(R.integer.history_grid_col_num);
                adapter.updateGridLayout(context, recyclerView, columnNumber);
                recyclerView.setAdapter(adapter);
                return true;
            }
        });
        // 滑动停止且已到最后一项时加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so paging is checked only after a fling or
                // drag comes to rest.
                if (newState == 0) {

                    GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int count = adapter == null ? 0 : adapter.getItemCount();
                    // For 12 items loading triggers when findLastVisibleItemPosition() returns 11; an empty adapter
                    // compares against -1.
                    if (count - 1 == gridLayoutManager.findLastVisibleItemPosition()) {
                        // The dialog cannot be cancelled, so only a later showSoftList call closes
                        // it.
                        loadingDialog.showLoading(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false), getChildFragmentManager());
                        presenter.start();
                    }
                }
            }
        });
    }
}
