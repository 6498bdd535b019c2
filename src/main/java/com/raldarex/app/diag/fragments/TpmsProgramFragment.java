package com.raldarex.app.diag.fragments;

import com.raldarex.app.diag.adapters.TPMSProgramOBDAdapter;
import com.raldarex.app.widgets.TPMSCarView;
import com.raldarex.businesslib.fragment.BaseFragment;

/**
 * Every accessor here throws a NullPointerException on any call, so none of them can be invoked.
 */
public abstract class TpmsProgramFragment extends BaseFragment {

    public static final TPMSCarView getTpmsCarView(TpmsProgramFragment tpmsProgramFragment) {
        throw null;
    }

    public static final TPMSProgramOBDAdapter getTpmsProgramAdapter(TpmsProgramFragment tpmsProgramFragment) {
        throw null;
    }

    public static final int getSelectedPosition(TpmsProgramFragment tpmsProgramFragment) {
        throw null;
    }

    public static final void setSelectedPosition(TpmsProgramFragment tpmsProgramFragment, int i) {
        throw null;
    }
}
