package com.raldarex.app.repairdata;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.raldarex.app.common.BaseModuleActivity;

/**
 * Reached through its router path (function code 12 outside the China region). On create it only
 * opens the repair-data list fragment.
 */
@Route(path = "/courseData/RepairDataListActivity")
public final class RepairDataListActivity extends BaseModuleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentContainerBinder.pushDefaultFragment(RepairDataListFragment.class.getName(), null);
    }
}
