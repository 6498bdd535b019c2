/*
 * Shows a scrollable grid of saved vehicle history entries and pages more of them in from an
 * attached presenter. The presenter arrives through attachView and sends each batch back through
 * showSoftList, which closes the loading dialog and hands the list to the adapter. Reaching the
 * last item once scrolling stops opens that dialog and calls presenter.start(). Tapping an item
 * passes it to presenter.bind. The adapter is attached to the RecyclerView only on the first
 * pre-draw, after the column count from resources is applied.
 */
package com.raldarex.app.diag.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.diag.adapters.VehicleHistoryGridAdapter;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.SimpleVehicleHistory;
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
public class VehicleHistoryGridFragment extends ContentLayoutFragment implements ModuleRegistry, SoftInfoView {
    public GridRecyclerView recyclerView;
    public VehicleHistoryGridAdapter adapter;
    /**
     * Set only by attachView, and every use in this class checks it for null first.
     */
    public BaseView presenter;
    public LoadingDialogHelper loadingDialog = new LoadingDialogHelper();

    /**
     * Passes the name to the adapter's filter. Before onViewCreated builds the adapter, the call
     * does nothing.
     */
    @Override
    public void removeModule(String mName) {
        if (null != adapter) {
            adapter.applyFilter(mName);
        }
    }

    /**
     * True only for the exact string ID_VEHICLE_INFO. Calling equals on the literal makes a null
     * name return false rather than throw.
     */
    @Override
    public boolean isModuleActive(String mName) {
        return "ID_VEHICLE_INFO".equals(mName);
    }

    /**
     * Registers with the shared InputWatcherManager and calls presenter.stop() each time the
     * fragment comes back to the foreground.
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
     * Undoes the registration made in onResume and destroys the presenter along with the view, but
     * the presenter field keeps its reference.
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

    /**
     * Acts only while the fragment is visible. Otherwise neither the dialog nor the adapter is
     * touched, and the batch is not applied.
     */
    @Override
    public void showSoftList(@SuppressWarnings("rawtypes") List data, boolean shouldUpdate) {
        if (isVisible()) {
            loadingDialog.dismissLoading();
            adapter.setItems2(data);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_vehicle_hisotry);
        adapter = new VehicleHistoryGridAdapter();
        adapter.setOnItemClickListener(new OnKeyListener() {
            @Override
            public boolean onKey(int position) {
                // The cast requires the adapter's items to be SimpleVehicleHistory. A null item
                // shows the file_open_failed toast instead of binding.
                SimpleVehicleHistory history = (SimpleVehicleHistory) adapter.getItem(position);
                if (null != history) {
                    if (null != presenter) {
                        presenter.bind(history);
                    }
                } else {
                    ToastHelper.showShortResource(context, R.string.file_open_failed);
                }
                // Always reports the click as handled, whether or not a presenter received the
                // item.
                return true;
            }
        });
        // 布局测量完成后再按列数设置适配器
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (recyclerView.getViewTreeObserver() != null) {
                    // Removed on its first call, so the column setup and setAdapter run once per
                    // view.
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                int rvHeight = recyclerView.getMeasuredHeight();
                int rvWidth = recyclerView.getMeasuredWidth();
                new StringBuilder().append("onCreateWidgets: width=").append(rvWidth).append(",height=").append(rvHeight);
                // Read from an integer resource, so the column count can differ with the device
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
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the end check runs only once scrolling
                // settles, not for each scroll step.
                if (newState == 0) {

                    GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int count = adapter == null ? 0 : adapter.getItemCount();
                    // With 20 items the last index is 19; loading starts only when findLastVisibleItemPosition() returns
                    // 19. An empty list gives -1.
                    if (count - 1 == gridLayoutManager.findLastVisibleItemPosition()) {
                        // The dialog is not cancelable. It stays up until showSoftList dismisses
                        // it while the fragment is visible.
                        loadingDialog.showLoading(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false), getChildFragmentManager());
                        if (null != presenter) {
                            presenter.start();
                        }
                    }
                }
            }
        });
    }
}
