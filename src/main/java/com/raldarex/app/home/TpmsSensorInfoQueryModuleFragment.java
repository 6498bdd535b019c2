package com.raldarex.app.home;

import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.launch.LaunchSource;

/**
 * The TPMS sensor information query, desktop code 31: the TPMS software under the TEST_SENSOR_INFORMATION_QUERY launch source.
 */
public class TpmsSensorInfoQueryModuleFragment extends SoftLaunchModuleFragment {
    public TpmsSensorInfoQueryModuleFragment() {
        super("TPMS", LaunchSource.TEST_SENSOR_INFORMATION_QUERY, HistoryCategory.TPMS);
    }

    @Override
    public Class getModuleClass() {
        return TpmsSensorInfoQueryModuleFragment.class;
    }
}
