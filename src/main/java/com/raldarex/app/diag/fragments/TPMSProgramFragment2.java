package com.raldarex.app.diag.fragments;

import com.raldarex.app.diag.adapters.TPMSProgramAdapter;
import com.raldarex.app.widgets.TPMSCarView;
import com.raldarex.businesslib.fragment.BaseFragment;

/**
 * Each static accessor here throws on every call, whatever fragment is passed.
 */
public abstract class TPMSProgramFragment2 extends BaseFragment {
    public static final TPMSCarView getCarView(TPMSProgramFragment2 tPMSProgramFragment2) {
        throw null;
    }

    public static final int getStatus(TPMSProgramFragment2 tPMSProgramFragment2) {
        throw null;
    }

    public static final TPMSProgramAdapter getAdapter(TPMSProgramFragment2 tPMSProgramFragment2) {
        throw null;
    }

    public static final void setSelectedPosition(TPMSProgramFragment2 tPMSProgramFragment2, int i) {
        throw null;
    }
}
