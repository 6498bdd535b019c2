package com.raldarex.app.diag;

import com.raldarex.app.diag.fragments.TPMSNewMenuFragment;

/**
 * The TPMS module of desktop code 17: the TPMS module opening on the makes of the TPMS software.
 */
public class TPMSNewModuleFragment extends TPMSModuleFragment {
    @Override
    protected Class<?> firstPage() {
        return TPMSNewMenuFragment.class;
    }

    @Override
    public Class getModuleClass() {
        return TPMSNewModuleFragment.class;
    }
}
