package com.raldarex.app.home;

import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.launch.LaunchSource;

/**
 * The TPMS key-fob frequency detection module: the TPMS software under the TEST_KEY_FREQUENCY_DETECTION launch source.
 */
public class TpmsKeyFrequencyDetectionModuleFragment extends SoftLaunchModuleFragment {
    public TpmsKeyFrequencyDetectionModuleFragment() {
        super("TPMS", LaunchSource.TEST_KEY_FREQUENCY_DETECTION, HistoryCategory.TPMS);
    }

    @Override
    public Class getModuleClass() {
        return TpmsKeyFrequencyDetectionModuleFragment.class;
    }
}
