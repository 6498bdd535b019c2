package com.raldarex.app.diag.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.diag.adapters.TPMSProgramAutoCreateAdapter;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.DiagTPMSData;
import com.raldarex.foxscan.phone.R;

/**
 * The auto-create page of TPMS programming: the sensors being created, each with its progress or
 * the ID made. The TPMS screen's data comes in through bindUiData and goes to the list through
 * ProAutoInfoCallback.
 */
@ContentLayout(resId = R.layout.fragment_tpms_program_layout)
public class TPMSProgramAutoCreateFragment extends BaseFragment {
    private final MutableLiveData<DiagTPMSData.UIData> uiData = new MutableLiveData<>();
    private TPMSProgramAutoCreateAdapter adapter;

    public void bindUiData(DiagTPMSData.UIData data) {
        uiData.setValue(data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        adapter = new TPMSProgramAutoCreateAdapter();
        adapter.attachRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        uiData.observe(getViewLifecycleOwner(), new ProAutoInfoCallback(this)::invoke);
    }

    public static final TPMSProgramAutoCreateAdapter getAdapter(TPMSProgramAutoCreateFragment fragment) {
        return fragment.adapter;
    }
}
