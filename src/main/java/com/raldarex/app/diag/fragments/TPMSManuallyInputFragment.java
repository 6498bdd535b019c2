package com.raldarex.app.diag.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.diag.adapters.TPMSProgramAdapter;
import com.raldarex.app.widgets.TPMSCarView;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.DiagTPMSData;
import com.raldarex.foxscan.phone.R;

/**
 * The manual-input page of TPMS programming: the tires with the IDs typed for them, the selection in
 * step with the car picture. The TPMS screen's data comes in through bindUiData.
 */
@ContentLayout(resId = R.layout.fragment_tpms_manually_input)
public class TPMSManuallyInputFragment extends BaseFragment {
    public final TPMSCarView carView;
    public TPMSProgramAdapter adapter;
    public int selectedPosition = -1;

    public TPMSManuallyInputFragment(TPMSCarView carView) {
        this.carView = carView;
    }

    public void bindUiData(DiagTPMSData.UIData data) {
        if (adapter != null && data.getTireList() != null) {
            adapter.setUnitMode(data.getTire());
            adapter.replaceItems(data.getTireList());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        adapter = new TPMSProgramAdapter(recyclerView, 4, 0, 0, 8, false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemSelectListener(new TPMSManuallyInputFragmentSelectClickListener(this)::invoke);
    }

    public static final TPMSCarView getCarView(TPMSManuallyInputFragment fragment) {
        return fragment.carView;
    }

    public static final int getStatus(TPMSManuallyInputFragment fragment) {
        return fragment.selectedPosition;
    }

    public static final TPMSProgramAdapter getAdapter(TPMSManuallyInputFragment fragment) {
        return fragment.adapter;
    }

    public static final void setSelectedPosition(TPMSManuallyInputFragment fragment, int position) {
        fragment.selectedPosition = position;
    }
}
