package com.raldarex.app.diag.fragments;

import com.raldarex.app.diag.adapters.TPMSProgramAutoCreateAdapter;
import com.raldarex.businesslib.fragment.BaseFragment;

public abstract class TPMSProgramAutoCreateFragment extends BaseFragment {
    /**
     * Body always throws, so callers get an exception rather than an adapter.
     */
    public static final TPMSProgramAutoCreateAdapter getAdapter(TPMSProgramAutoCreateFragment tPMSProgramAutoCreateFragment) {
        throw null;
    }
}
