/*
 * Shows vehicle history for fast-diagnosis import in a recycler list. onAttach creates a
 * VehicleHistoryPresenter and links it to this fragment and to the host's navigator. attachView
 * stores whatever BaseView is passed in presenter, which onResume stops and onDestroyView
 * destroys. showSoftList pushes the histories into the adapter built in onViewCreated.
 */
package com.raldarex.app.fastdiag;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.List;

import app.mvp.vehicle.BaseView;
import app.mvp.vehicle.SoftInfoView;
import app.vehicleinfo.VehicleHistoryPresenter;

@ContentLayout(resId = R.layout.fragment_fast_diag_import)

public class FastDiagImportFragment  extends BaseFragment implements SoftInfoView {
    public ListRecyclerView listView;
    public FastDiagImportListAdapter adapter;

    @Override
    public void attachView(BaseView view) {
        presenter = view;
    }

    @Override
    public void showSoftList(List histories, boolean limited) {
        // Updates only while the fragment is visible, so histories delivered while it is hidden
        // are dropped and the adapter from onViewCreated is never touched before it exists.
        if (isVisible()) {
            adapter.setItemsInternal(histories);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This method keeps no reference to the presenter; setView links it to this fragment.
        VehicleHistoryPresenter pt = new VehicleHistoryPresenter(context);
        pt.setView(this);
        pt.setNavigator(fragmentHost);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.stop();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.lrv_common);
        adapter = new FastDiagImportListAdapter();
        listView.setAdapter(adapter);

    }


    public BaseView presenter;


}
