/*
 * Holds the diagnosis grid's enabled flag and width as LiveData, exposed read-only through the
 * LiveData fields and getters.
 */
package com.raldarex.app.diag.fragments;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.raldarex.app.FXApplication;
import com.raldarex.foxscan.phone.R;

import product.config.ProductConfig2;

import app.view.inflater.ResourceHelper;

public final class DiagLayoutViewModel extends ViewModel {
    public final MutableLiveData gridEnabled = new MutableLiveData(true);
    public final LiveData gridEnabledLive = gridEnabled;
    public final MutableLiveData gridWidth = new MutableLiveData();
    public final LiveData gridWidthLive = gridWidth;

    /**
     * Subtracts the grid padding only when the resource helper is supported, the region is China
     * and the grid is enabled, e.g. width 1000 with a 24 px padding stores 976. setValue must run
     * on the main thread.
     */
    public final void updateGrid(boolean enabled, float width) {
        if (ResourceHelper.INSTANCE.isSupported() && ProductConfig2.getInstance().isChinaRegion() && enabled) {
            width -= FXApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.common_grid_view_padding);
        }
        gridEnabled.setValue(enabled);
        gridWidth.setValue(width);
    }

    public final LiveData getGridEnabled() {
        return this.gridEnabledLive;
    }

    public final LiveData getGridWidth() {
        return this.gridWidthLive;
    }
}
