package com.raldarex.app.diag.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.diag.TpmsHexMode;
import com.raldarex.app.diag.adapters.TPMSProgramTriggerAdapter;
import com.raldarex.app.widgets.TPMSCarView;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.DiagTPMSData;
import com.raldarex.foxscan.phone.R;

import app.storage.KvStore;

/**
 * The trigger-copy page of TPMS programming: each tire's triggered sensor ID beside the ID to write,
 * its selection in step with the car picture. The TPMS screen's data comes in through bindUiData.
 */
@ContentLayout(resId = R.layout.fragment_tpms_program_layout)
public class TPMSTriggerCreateFragment extends BaseFragment {
    private final TPMSCarView carView;
    private final MutableLiveData<DiagTPMSData.UIData> uiData = new MutableLiveData<>();
    private TPMSProgramTriggerAdapter adapter;
    private int status = -1;

    public TPMSTriggerCreateFragment(TPMSCarView carView) {
        this.carView = carView;
    }

    public void bindUiData(DiagTPMSData.UIData data) {
        uiData.setValue(data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        adapter = new TPMSProgramTriggerAdapter();
        adapter.attachRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemSelectListener(new TPMSTriggerCreateFragmentTireSelectListener(this)::invoke);
        uiData.observe(getViewLifecycleOwner(), new TPMSTriggerCreateFragmentUiDataObserver(this)::invoke);
    }

    /** The hex or decimal display named by the unit label, unless the user chose one before. */
    public static final void setUnit(TPMSTriggerCreateFragment fragment, DiagTPMSData.UIData.Unit unit) {
        String label = unit.getHex() == null ? "" : unit.getHex().toLowerCase();
        if (KvStore.getKv().getInt("TPMS_HEX_MODE", TpmsHexMode.UNKNOW.getHexMode()) == TpmsHexMode.UNKNOW.getHexMode() && (label.contains("hex") || label.contains("dec"))) {
            KvStore.getKv().putInt("TPMS_HEX_MODE", label.contains("hex") ? TpmsHexMode.Hex.getHexMode() : TpmsHexMode.Dec.getHexMode());
        }

        fragment.adapter.setHexMode(KvStore.getKv().getInt("TPMS_HEX_MODE", TpmsHexMode.Hex.getHexMode()));
    }

    public static final TPMSCarView getCarView(TPMSTriggerCreateFragment fragment) {
        return fragment.carView;
    }

    public static final int getStatus(TPMSTriggerCreateFragment fragment) {
        return fragment.status;
    }

    public static final TPMSProgramTriggerAdapter getAdapter(TPMSTriggerCreateFragment fragment) {
        return fragment.adapter;
    }

    public static final void setSelectedPosition(TPMSTriggerCreateFragment fragment, int position) {
        fragment.status = position;
    }
}
