/*
 * Shows saved vehicle histories in a grid fed by VehicleHistoryPresenter, and on a tap stores a
 * copy of that history as a new record of history type 1, then leaves the screen. Arguments built
 * by createArguments set the presenter's filter and positions in onViewCreated, and the presenter
 * hands results back through showSoftList. Stopping a scroll with the last row visible shows a
 * loading dialog and calls presenter.start for more data, and showSoftList dismisses that dialog.
 * The copy runs on an io thread and reports through a toast; onDestroyView disposes it and
 * destroys the presenter.
 */
package com.raldarex.app.shop.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.raldarex.app.FXApplication;
import com.raldarex.app.diag.adapters.VehicleHistoryGridAdapter;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.SimpleVehicleHistory;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.table.VehicleHistoryTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.GridRecyclerView;

import app.dialog.LoadingDialog;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import ui.input.LoadingDialogHelper;

import app.mvp.vehicle.BaseView;
import app.mvp.vehicle.SoftInfoView;

import app.navigation.ModuleRegistry;

import app.vehicleinfo.VehicleHistoryPresenter;

import app.task.RxDisposables;

import app.state.InputWatcherManager;

import ui.ToastHelper;

import io.reactivex.rxjava3.core.ObservableEmitter;

@ContentLayout(resId = R.layout.fragment_diag_vehicle_main_item_history)
public class CopyVehicleHistoryFragment extends BaseFragment implements ModuleRegistry, SoftInfoView {
    // 车型历史列表
    public GridRecyclerView gridRecyclerView;
    public VehicleHistoryGridAdapter adapter;
    /**
     * Shared between the scroll handler, which shows the dialog, and showSoftList, which dismisses
     * it.
     */
    public LoadingDialogHelper loadingController = new LoadingDialogHelper();

    public VehicleHistoryPresenter presenter;
    /**
     * Holds the latest copy subscription only; each tap replaces it, and onDestroyView disposes
     * the last one.
     */
    public Disposable loadDisposable;
    public static final String PARAM_VEHICLE_ID = "param_vehicle_id";
    public static final String PARAM_VEHICLE_POSTIONS = "param_vehicle_categories";

    /**
     * Packs the vehicle id and any number of positions under the keys that onViewCreated reads
     * back.
     */
    public static Bundle createArguments(String vid, int... postions) {
        Bundle arg = new Bundle();
        arg.putString(PARAM_VEHICLE_ID, vid);
        arg.putIntArray(PARAM_VEHICLE_POSTIONS, postions);
        return arg;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on every resume but removed only in onDestroyView.
        InputWatcherManager.getInstance().addListener(this);
        if (presenter != null) {
            presenter.stop();
        }
        showErrorPageWithTitle("", "");
        showError(getString(R.string.title_vehicle_history));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new VehicleHistoryPresenter(context);
        presenter.setView(this);
        presenter.setNavigator(fragmentHost);
        final var bundle = getBundle();
        if (bundle != null) {
            // Without arguments neither filter nor positions is set; a missing id becomes an empty
            // string.
            presenter.setFilter(bundle.getString(PARAM_VEHICLE_ID, ""));
            presenter.setPositions(bundle.getIntArray(PARAM_VEHICLE_POSTIONS));
        }
        gridRecyclerView = view.findViewById(R.id.rv_vehicle_hisotry);
        adapter = new VehicleHistoryGridAdapter();
        adapter.setOnItemClickListener(this::onHistoryItemClick);
        // The columns are set up on a later main-thread pass, and only there is the adapter
        // attached to the grid.
        gridRecyclerView.post(this::setupGridColumns);
        // scroll listeners
        gridRecyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so loading more starts only once scrolling
                // stops. Example: 20 items with last visible position 19 triggers it; with no
                // adapter the count 0 gives -1, which matches RecyclerView.NO_POSITION when
                // nothing is visible.
                if (newState == 0) {
                    GridLayoutManager m = (GridLayoutManager) gridRecyclerView.getLayoutManager();
                    if ((adapter == null ? 0 : adapter.getItemCount()) - 1 == m.findLastVisibleItemPosition()) {
                        loadingController.showLoading(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false),
                                getChildFragmentManager());
                        //加载更多
                        if (presenter != null) {
                            presenter.start();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InputWatcherManager.getInstance().removeListener(this);
        if (presenter != null) {
            presenter.destroy();
        }
        RxDisposables.disposeQuietly(loadDisposable);
    }

    @Override
    public void attachView(BaseView view) {
        // 无需
    }

    private boolean onHistoryItemClick(int position) {
        // Reads the tapped row from the adapter's item list and always reports the click as
        // handled, even when the item is null.
        SimpleVehicleHistory itemHistory = (SimpleVehicleHistory) adapter.getItems2().get(position);
        if (itemHistory != null) {
            copyHistory(itemHistory.getHistoryId());
        }

        return true;
    }

    @Override
    public boolean isModuleActive(String layoutName) {
        // Reports every layout name as inactive.
        return false;
    }

    public void copyHistory(long id) {
        // A lookup result arrives as a Boolean and goes to showSaveResult; a thrown exception goes
        // to showSaveError instead.
        loadDisposable = io.reactivex.rxjava3.core.Observable.create(emitter -> insertHistoryCopy(id, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        item -> showSaveResult((Boolean) item),
                        throwable -> showSaveError(throwable)
                );
    }

    /**
     * Static, so it reaches only the table singleton and never the fragment. It emits TRUE after
     * inserting a copy of an existing record and FALSE when no record has that id, then completes
     * in both cases.
     */
    public static void insertHistoryCopy(long historyId, ObservableEmitter emitter) {
        var table = VehicleHistoryTable.getInstance(FXApplication.getContext());
        var source = table.queryById(historyId);

        if (source != null) {
            var copy = new VehicleHistory();
            copy.copyFrom(source);
            copy.setHistoryType(1);
            table.insert(copy);
            emitter.onNext(Boolean.TRUE);
        } else {
            emitter.onNext(Boolean.FALSE);
        }

        emitter.onComplete();
    }

    private void showSaveResult(Boolean success) {
        if (success) {
            ToastHelper.showShortResource(context, R.string.save_success);
        } else {
            ToastHelper.showShortResource(context, R.string.save_failed);
        }
        // Leaves the screen after the toast, whether or not the copy was saved.
        popBackStackIfPossible();
    }

    private void showSaveError(Throwable throwable) {
        // Shows the same failure toast as showSaveResult but keeps the screen open.
        ToastHelper.showShortResource(context, R.string.save_failed);
    }

    private void setupGridColumns() {
        // The column count comes from a resource integer, so it can differ by configuration.
        int columnCount = getResources().getInteger(R.integer.history_grid_col_num);
        adapter.updateGridLayout(context, gridRecyclerView, columnCount);
        gridRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showSoftList(List vehicleHistories, boolean isCheckSaveStatus) {
        // Results arriving while the fragment is not visible are dropped, and any loading dialog
        // stays up; otherwise the dialog closes and the adapter's items are replaced.
        if (!isVisible()) return;
        //显示完成关闭加载提示
        loadingController.dismissLoading();
        adapter.setItems2(vehicleHistories);
    }

    @Override
    public void removeModule(String key) {
        // Hands the key to the adapter's filter; before the adapter exists the call does nothing.
        if (adapter != null) {
            adapter.applyFilter(key);
        }
    }
}
