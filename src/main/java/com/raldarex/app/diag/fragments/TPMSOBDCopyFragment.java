package com.raldarex.app.diag.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.diag.adapters.TPMSProgramOBDAdapter;
import com.raldarex.app.widgets.TPMSCarView;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.DiagTPMSData;
import com.raldarex.foxscan.phone.R;

/**
 * The OBD-copy page of TPMS programming: each tire's ID read over OBD beside the ID to write, its
 * selection in step with the car picture. The TPMS screen's data comes in through bindUiData.
 */
@ContentLayout(resId = R.layout.fragment_tpms_program_layout)
public class TPMSOBDCopyFragment extends BaseFragment {
    public final TPMSCarView tpmsCarView;
    public TPMSProgramOBDAdapter tpmsProgramAdapter;
    public int selectedPosition = -1;

    public TPMSOBDCopyFragment(TPMSCarView tpmsCarView) {
        this.tpmsCarView = tpmsCarView;
    }

    public void bindUiData(DiagTPMSData.UIData data) {
        if (tpmsProgramAdapter != null && data.getTireList() != null) {
            tpmsProgramAdapter.setUnit(data.getTire());
            tpmsProgramAdapter.replaceItems(data.getTireList());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        tpmsProgramAdapter = new TPMSProgramOBDAdapter();
        tpmsProgramAdapter.attachRecyclerView(recyclerView);
        recyclerView.setAdapter(tpmsProgramAdapter);
        tpmsProgramAdapter.setOnItemSelectListener(new TPMSOBDCopyFragmentSelectClickListener(this)::invoke);
    }

    public static final TPMSCarView getTpmsCarView(TPMSOBDCopyFragment fragment) {
        return fragment.tpmsCarView;
    }

    public static final TPMSProgramOBDAdapter getTpmsProgramAdapter(TPMSOBDCopyFragment fragment) {
        return fragment.tpmsProgramAdapter;
    }

    public static final int getSelectedPosition(TPMSOBDCopyFragment fragment) {
        return fragment.selectedPosition;
    }

    public static final void setSelectedPosition(TPMSOBDCopyFragment fragment, int position) {
        fragment.selectedPosition = position;
    }
}
