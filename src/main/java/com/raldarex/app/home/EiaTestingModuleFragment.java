package com.raldarex.app.home;

import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.launch.LaunchSource;

/**
 * The EIA (OBD emissions) test module, desktop code 21: the EOBD software under the EIA_TESTING launch source.
 */
public class EiaTestingModuleFragment extends SoftLaunchModuleFragment {
    public EiaTestingModuleFragment() {
        super("EOBD", LaunchSource.EIA_TESTING, HistoryCategory.EIA_TESTING);
    }

    @Override
    public Class getModuleClass() {
        return EiaTestingModuleFragment.class;
    }
}
