package com.raldarex.app.diag.fragments;

import com.raldarex.app.diag.adapters.TPMSProgramTriggerAdapter;
import com.raldarex.app.widgets.TPMSCarView;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.diag.datas.DiagTPMSData;

/**
 * Static accessors taking the fragment as an explicit argument; every body throws, so any call
 * fails at run time.
 */
public abstract class TPMSProgramTriggerFragment extends BaseFragment {
    public static final void setUnit(TPMSProgramTriggerFragment tPMSProgramTriggerFragment, DiagTPMSData.UIData.Unit unit) {
        throw null;
    }

    public static final TPMSCarView getCarView(TPMSProgramTriggerFragment tPMSProgramTriggerFragment) {
        throw null;
    }

    public static final int getStatus(TPMSProgramTriggerFragment tPMSProgramTriggerFragment) {
        throw null;
    }

    public static final TPMSProgramTriggerAdapter getAdapter(TPMSProgramTriggerFragment tPMSProgramTriggerFragment) {
        throw null;
    }

    public static final void setSelectedPosition(TPMSProgramTriggerFragment tPMSProgramTriggerFragment, int i) {
        throw null;
    }
}
