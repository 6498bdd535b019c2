/*
 * Shows the vehicle history grid from a database cursor, loaded through the loader framework
 * instead of a presenter. onViewCreated reads the vehicle key that the loader's query uses. Each
 * onResume then restarts loader 1, so the query runs again every time the fragment returns. The
 * finished cursor is kept in a field and handed to the adapter.
 */
package com.raldarex.app.diag.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.raldarex.app.diag.adapters.VehicleHistoryGridAdapter2;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.models.FXCursorLoader;
import com.raldarex.db.table.VehicleHistoryTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.GridRecyclerView;

import app.state.InputWatcherManager;

import app.navigation.ModuleRegistry;

import app.ui2.ContentLayoutFragment;

import ui.input.LoadingDialogHelper;

@ContentLayout(resId = R.layout.fragment_diag_vehicle_main_item_history)
public class VehicleHistoryGridFragment2 extends ContentLayoutFragment implements ModuleRegistry, LoaderManager.LoaderCallbacks {
    /**
     * Created only when null, so the same adapter and any cursor it holds survive the view being
     * destroyed and rebuilt.
     */
    public VehicleHistoryGridAdapter2 adapter;

    public GridRecyclerView recyclerView;
    public Cursor cursor;
    public final int initialState = 0;
    /**
     * The id passed to restartLoader. onCreateLoader ignores its id argument, so it builds the
     * same loader for any id.
     */
    public final int loaderId = 1;
    /**
     * Filled in onViewCreated, which runs before onResume starts the loader, so the first query
     * already has a value.
     */
    public String vehicleKey;
    public LoadingDialogHelper loadingDialog = new LoadingDialogHelper();

    @Override
    public void removeModule(String mName) {
        if (null != adapter) {
            adapter.applyFilter(mName);
        }
    }

    @Override
    public boolean isModuleActive(String mName) {
        return "ID_VEHICLE_INFO".equals(mName);
    }

    @Override
    public void onResume() {
        super.onResume();
        InputWatcherManager.getInstance().addListener(this);
        // restartLoader drops any earlier loader with this id and starts a fresh one, so every
        // resume re-runs the query instead of reusing an earlier result.
        getLoaderManager().restartLoader(loaderId, null, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InputWatcherManager.getInstance().removeListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new StringBuilder().append("onViewCreated: ").append(savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_vehicle_hisotry);
        if (null == adapter) {
            adapter = new VehicleHistoryGridAdapter2();
        }
        // 布局测量完成后再按列数设置适配器
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (recyclerView.getViewTreeObserver() != null) {
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                int rvHeight = recyclerView.getMeasuredHeight();
                int rvWidth = recyclerView.getMeasuredWidth();
                new StringBuilder().append("onCreateWidgets: width=").append(rvWidth).append(",height=").append(rvHeight);
                int columnNumber = getResources().getInteger(R.integer.history_grid_col_num);
                adapter.updateGridLayout(context, recyclerView, columnNumber);
                recyclerView.setAdapter(adapter);
                return true;
            }
        });
        // Read again on each view creation, so later queries use the value current at that time.
        vehicleKey = LocaleUtils.getVehicleLanguage(this.context);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new FXCursorLoader(this.context) {
            @Override
            public Cursor getCursor() {
                // The query runs only when the loader asks for its cursor, and it uses vehicleKey
                // as it stands at that moment.
                return VehicleHistoryTable.getInstance(VehicleHistoryGridFragment2.this.context)
                        .getVehicleHistorySimpleCursor(VehicleHistoryGridFragment2.this.context, vehicleKey);
            }
        };
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // With the raw Loader type, data arrives as Object. It is cast back to the Cursor that
        // getCursor produced.
        showCursor(loader, (Cursor) data);
    }

    /**
     * data must be non-null, because getCount is called on it first. The cursor is stored even
     * when no adapter exists yet.
     */
    public void showCursor(Loader loader, Cursor data) {
        new StringBuilder().append("onLoadFinished: ").append(data.getCount());
        cursor = data;
        if (adapter != null) {
            adapter.setCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

}
