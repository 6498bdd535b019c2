/*
 * Test screen with four switches that force the stored VEHICLE_FUNCTION value to 0, 1, 2 or 3, or
 * back to -1. Turning a switch on writes its id. Turning one off writes -1 only if its id matches
 * the current function. After any change, functionListener rebuilds the list so that only the row
 * matching the current function gets setEnabled(true), and defaultLabel marks the product default.
 */
package com.raldarex.app.test.config;

import android.os.Bundle;
import android.view.View;

import com.raldarex.app.diag.VehicleSystemFunction;
import com.raldarex.app.test.ActionItem;
import com.raldarex.app.test.TestCaseListAdapter;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.recycler.listener.OnKeyListener;

import app.preference.PreferenceToggleListener;

import app.storage.KvStore;
import product.config.ProductConfig2;

@ContentLayout(resId = R.layout.fragment_test)
public class VehicleFunctionConfigFragment extends BaseFragment implements OnKeyListener {
    public ListRecyclerView listView;
    public TestCaseListAdapter adapter;
    /**
     * Each id equals the value written to VEHICLE_FUNCTION for its row, so the row id doubles as
     * the stored function code.
     */
    public final int functionIdAllSystem = 0;
    public final int functionIdBase = 1;
    public final int functionIdFourSystem = 2;
    public final int functionIdAbsSrs = 3;
    public PreferenceToggleListener functionListener = new PreferenceToggleListener() {
        @Override
        public boolean onToggle(int switchId, boolean currentSwitchState) {
            // Switching off the active function resets the forced setting to -1
            switch (switchId) {
                case functionIdAllSystem:
                    if (currentSwitchState) {
                        KvStore.getKv().putInt("VEHICLE_FUNCTION", 0);
                    } else {
                        // Example: the current function is 2 and the user turns off row 0; 0 != 2,
                        // so nothing is written and function 2 stays forced.
                        int currentFunction = VehicleSystemFunction.getCurrentFunction(context);
                        if (currentFunction == 0) {
                            KvStore.getKv().putInt("VEHICLE_FUNCTION", -1);
                        }
                    }
                    break;
                case functionIdBase:
                    if (currentSwitchState) {
                        KvStore.getKv().putInt("VEHICLE_FUNCTION", 1);
                    } else {
                        int currentFunction = VehicleSystemFunction.getCurrentFunction(context);
                        if (currentFunction == 1) {
                            KvStore.getKv().putInt("VEHICLE_FUNCTION", -1);
                        }
                    }
                    break;
                case functionIdFourSystem:
                    if (currentSwitchState) {
                        KvStore.getKv().putInt("VEHICLE_FUNCTION", 2);
                    } else {
                        int currentFunction = VehicleSystemFunction.getCurrentFunction(context);
                        if (currentFunction == 2) {
                            KvStore.getKv().putInt("VEHICLE_FUNCTION", -1);
                        }
                    }
                    break;
                case functionIdAbsSrs:
                    if (currentSwitchState) {
                        KvStore.getKv().putInt("VEHICLE_FUNCTION", 3);
                    } else {
                        int currentFunction = VehicleSystemFunction.getCurrentFunction(context);
                        if (currentFunction == 3) {
                            KvStore.getKv().putInt("VEHICLE_FUNCTION", -1);
                        }
                    }
                    break;
                default:
                    break;
            }
            // adapter is null until onViewCreated runs, so a toggle before then only writes the
            // store and does not rebuild the rows.
            if (adapter != null) {
                adapter.setItemsInternal(buildItemList());
            }
            return false;
        }
    };

    @Override
    public boolean onKey(int position) {
        // Taps on rows do nothing here; every change goes through the switch listener.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows a warning on every resume that these switches force the vehicle system function.
        showError("以下开关会强制设置车型系统功能");
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        listView = view.findViewById(R.id.lrv_common);
        adapter = new TestCaseListAdapter(listView);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.replaceItems(buildItemList());
    }

    public final String defaultLabel(int vehicleFunction) {
        // Compares against the product config's own vehicle function, so the label marks the
        // product default whatever value is currently forced.
        if (ProductConfig2.getInstance().getVehicleFunction() == vehicleFunction) {
            return "(产品默认)";
        }
        return "";
    }

    public final List<ActionItem> buildItemList() {
        // Read once so that all four rows compare against the same value; at most one row is built
        // with setEnabled(true).
        int currentFunction = VehicleSystemFunction.getCurrentFunction(context);
        List<ActionItem> list = new ArrayList<>();
        list.add(new ActionItem(functionIdAllSystem, "全系统全功能ALL_SYS_ALL_FUNC" + defaultLabel(0))
                .setChecked(true).setListener(functionListener).setEnabled(currentFunction == 0));

        list.add(new ActionItem(functionIdBase, "全系统基本功能ALL_SYS_BASE_FUNC" + defaultLabel(1))
                .setChecked(true).setListener(functionListener).setEnabled(currentFunction == 1));

        list.add(new ActionItem(functionIdFourSystem, "四系统(发动机，波箱，防抱死，气囊)基本功能FOUR_SYS_BASE_FUNC" + defaultLabel(2))
                .setListener(functionListener).setChecked(true).setEnabled(currentFunction == 2));

        list.add(new ActionItem(functionIdAbsSrs, "防抱死气囊全部功能ABS_SRS_ALL_FUNC" + defaultLabel(3))
                .setChecked(true).setListener(functionListener).setEnabled(currentFunction == 3));
        return list;
    }
}
