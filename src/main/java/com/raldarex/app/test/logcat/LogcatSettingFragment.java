/*
 * Shows switch rows for logging and diagnostics settings, each seeded from stored state and
 * changed through one shared listener. buildTestCases reads persisted flags from KvStore, plus the
 * Logger's current state, and attaches switchListener to every row. onKey does nothing, so all
 * work happens in onToggle. onToggle writes each new value back under the key it was read from,
 * and for some rows applies it at once: starting or stopping the logcat recorder, changing the
 * Logger level, or setting diagnostic keep-alive.
 */
package com.raldarex.app.test.logcat;

import android.os.Bundle;
import android.view.View;

import app.log.LogcatRecorder;
import app.log.Logger;
import app.storage.KvStore;
import com.raldarex.app.test.ActionItem;
import com.raldarex.app.test.TestCaseListAdapter;
import app.recycler.listener.OnKeyListener;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.AppUtil;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import app.preference.PreferenceToggleListener;
import ui.ToastHelper;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台日志工具测试
 */
@ContentLayout(resId = R.layout.fragment_test)
public class LogcatSettingFragment extends BaseFragment implements OnKeyListener {

    public final int zeroItemId = 0;

    /**
     * 是否写日志
     */
    public final int recordLogcatItemId = 1;

    public final int unusedItemId = 2;

    /**
     * 记录所有日志
     */
    public final int allLevelsItemId = 3;

    /**
     * 切换记录所有日志的SWITCH ID
     */
    public final int allLevelsSwitchId = 4;

    /**
     * 是否开启bugly
     */
    public final int buglyItemId = 5;

    /**
     * 是否显示本地采数日志查看器
     */
    public final int captureShowItemId = 6;

    /**
     * 是否记录诊断电压值
     */
    public final int voltageItemId = 7;

    public ListRecyclerView recyclerView;
    public TestCaseListAdapter adapter;


    @Override
    public boolean onKey(int position) {
        // Row clicks are ignored; setting changes arrive only through switchListener.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        showError("日志工具");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.lrv_common);
        adapter = new TestCaseListAdapter(recyclerView);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        adapter.replaceItems(buildTestCases());
    }

    public final List buildTestCases() {
        List cases = new ArrayList<>();
        // Each flag has its own default when unset: the recorder, capture viewer and voltage rows
        // start false, and the crash report row starts true. The stored value goes to setEnabled,
        // while setChecked is always true.
        boolean isRecord = KvStore.getKv().getBoolean("KEY_IS_RECORD_LOGCAT", false);
        cases.add(new ActionItem(recordLogcatItemId, "启动日志抓取工具")
                .setChecked(true).setListener(switchListener).setEnabled(isRecord));

        // This row is not backed by KvStore and mirrors Logger.isEnabled() at build time.
        cases.add(new ActionItem(allLevelsItemId, "记录所有级别日志打印")
                .setChecked(true).setListener(switchListener).setEnabled(Logger.isEnabled()));

        boolean isBugly = KvStore.getKv().getBoolean("IS_CRASH_REPORT", true);
        cases.add(new ActionItem(buglyItemId, "启动Bugly(开启时不会本地打印)")
                .setChecked(true).setListener(switchListener).setEnabled(isBugly));

        boolean showCapture = KvStore.getKv().getBoolean("IS_CAPTURE_SHOW", false);
        cases.add(new ActionItem(captureShowItemId, "启动采数日志查看(开启时可以本地查看采数日志)")
                .setChecked(true).setListener(switchListener).setEnabled(showCapture));

        boolean showVotage = KvStore.getKv().getBoolean("IS_OPENED_VOLTAGE", false);
        cases.add(new ActionItem(voltageItemId, "诊断电压记录")
                .setChecked(true).setListener(switchListener).setEnabled(showVotage));

        return cases;
    }


    /**
     * This is created as a field initializer, so it is non-null by the time onViewCreated calls
     * buildTestCases. Ids are compared with the same constant fields the rows were built with, and
     * ids without a case are ignored.
     */
    public PreferenceToggleListener switchListener = new PreferenceToggleListener() {
        @Override
        public boolean onToggle(int id, boolean isChecked) {
            switch (id) {
                case recordLogcatItemId:
                    KvStore.getKv().putBoolean("KEY_IS_RECORD_LOGCAT", isChecked);
                    if (isChecked) {
                        // The recorder is started only when it is not already running, and it is
                        // given the current process name.
                        if (!LogcatRecorder.getInstance().isRunning()) {
                            LogcatRecorder.getInstance().start(AppUtil.getCurrentProcessName(context));
                        }
                    } else {
                        LogcatRecorder.getInstance().stop();
                    }
                    break;
                // The allLevels row is built with allLevelsItemId (3), and this case matches
                // that id.
                case allLevelsItemId:
                    if (isChecked) {
                        Logger.setEnabled(true);
                        Logger.setMinLevel(0);
                    } else {
                        Logger.setEnabled(false);
                        Logger.setMinLevel(6);
                    }
                    break;
                case buglyItemId:
                    KvStore.getKv().putBoolean("IS_CRASH_REPORT", isChecked);
                    // The value is only stored here, and the toast tells the user a process
                    // restart is needed for it to apply.
                    ToastHelper.showShortMessage(context, "杀掉进程重启才生效");
                    break;
                case captureShowItemId:
                    KvStore.getKv().putBoolean("IS_CAPTURE_SHOW", isChecked);
                    break;
                case voltageItemId:
                    KvStore.getKv().putBoolean("IS_OPENED_VOLTAGE", isChecked);
                    VehicleDiagManager.getInstance().setKeepAlive(isChecked);
                    break;
            }
            return false;
        }
    };


}
