/*
 * Settings test screen with six rows: three switches stored as booleans in KvStore, and three rows
 * that open sub-screens for the comm board, navigation bar and vehicle functions. buildItemList
 * reads the stored values to set up each switch, switchListener writes changes back, and onKey
 * routes taps on the navigation rows by item id.
 */
package com.raldarex.app.test.config;

import android.os.Bundle;
import android.view.View;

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
import com.raldarex.diag.VehicleDiagManager;

/**
 * 系统参数设置
 */
@ContentLayout(resId = R.layout.fragment_test)
public class ConfigSettingsFragment extends BaseFragment implements OnKeyListener {
    public ListRecyclerView listView;
    public TestCaseListAdapter adapter;
    /**
     * Item ids are final with literal values, so they are constants that both label the
     * ActionItems and serve as case labels in the switches below.
     */
    public final int itemIdDarkTheme = 3;
    public final int itemIdVersionInfo = 6;
    public final int itemIdCommBoard = 0;
    public final int itemIdNavBar = 1;
    public final int itemIdVehicleFunction = 2;
    public final int itemIdVoltage = 4;

    /**
     * All three switch rows share this listener, which picks the KvStore key from the row id; ids
     * 0, 1 and 2 are not switches and fall to default.
     */
    public PreferenceToggleListener switchListener = new PreferenceToggleListener() {
        @Override
        public boolean onToggle(int switchId, boolean currentSwitchState) {
            switch (switchId) {
                case itemIdDarkTheme:
                    KvStore.getKv().putBoolean("DARK_THEME_MODULE", currentSwitchState);
                    break;
                case itemIdVersionInfo:
                    KvStore.getKv().putBoolean("IS_SHOW_VERSION_INFO", currentSwitchState);
                    break;
                case itemIdVoltage:
                    KvStore.getKv().putBoolean("IS_UPDATE_VOLTAGE", currentSwitchState);
                    // Besides storing the flag, the voltage switch passes the same value to
                    // VehicleDiagManager.setKeepAlive.
                    VehicleDiagManager.getInstance().setKeepAlive(currentSwitchState);
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    public boolean onKey(int position) {
        // Reads the adapter item id rather than using the position, because rows are added in the
        // order 3, 6, 0, 1, 2, 4, so position 0 holds id 3.
        int itemId = (int) adapter.getItemId(position);
        switch (itemId) {
            case itemIdCommBoard: {
                pushFragment(SwitchBoardFragment.class);
                break;
            }
            case itemIdNavBar: {
                pushFragment(NavigationBarControllerFragment.class);
                break;
            }
            case itemIdVehicleFunction: {
                pushFragment(VehicleFunctionConfigFragment.class);
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and passes this screen's title to BaseFragment.showError.
        showError("系统参数设置");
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

    public final List<ActionItem> buildItemList() {
        List<ActionItem> list = new ArrayList<>();

        boolean isDarkTheme = KvStore.getKv().getBoolean("DARK_THEME_MODULE", false);
        // Each switch row gets setChecked(true), the shared listener, and setEnabled with its
        // stored flag; dark theme and version info default to false when unset.
        list.add(new ActionItem(itemIdDarkTheme, "首页深色主题")
                .setChecked(true).setListener(switchListener).setEnabled(isDarkTheme));

        boolean isShowVersionInfo = KvStore.getKv().getBoolean("IS_SHOW_VERSION_INFO", false);
        list.add(new ActionItem(itemIdVersionInfo, "车型版本升级信息")
                .setChecked(true).setListener(switchListener).setEnabled(isShowVersionInfo));

        list.add(new ActionItem(itemIdCommBoard, "通讯板设置"));

        list.add(new ActionItem(itemIdNavBar, "导航栏控制"));

        list.add(new ActionItem(itemIdVehicleFunction, "车型功能配置"));
        // Unlike the other two flags, voltage reading defaults to true when the key has never been
        // written.
        boolean isUpdateVoltage = KvStore.getKv().getBoolean("IS_UPDATE_VOLTAGE", true);
        list.add(new ActionItem(itemIdVoltage, "读电瓶电压")
                .setChecked(true).setListener(switchListener).setEnabled(isUpdateVoltage));
        return list;
    }
}
