/*
 * Presents a list of repair actions and, when a row is tapped, maps its position back to an action
 * id. That id selects one of three results: reload the configuration, run a file comparison in the
 * background, or delete two cache directories. Two toggle rows instead store boolean flags in
 * KvStore through switchListener. Both comparison paths show a non-cancelable loading dialog and
 * do the file work on an io thread. Back on the main thread they dismiss the dialog, show a toast
 * and relaunch LoadConfigActivity in a new task.
 */
package com.raldarex.app.test.repair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.raldarex.app.LoadConfigActivity;
import com.raldarex.app.test.ActionItem;
import com.raldarex.app.test.TestCaseListAdapter;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import app.dialog.LoadingDialog;
import app.storage2.FileCompareUtils;
import app.recycler.listener.OnKeyListener;
import app.preference.PreferenceToggleListener;
import app.storage.KvStore;
import ui.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

@ContentLayout(resId = R.layout.fragment_test)
public class RepairToolsFragment extends BaseFragment implements OnKeyListener {
    private ListRecyclerView recyclerView;
    private TestCaseListAdapter adapter;

    /**
     * Action ids double as ActionItem item ids, and onKey recovers them through adapter.getItemId,
     * so each value must stay unique and match its switch case. They are compile-time constants,
     * which lets them serve as case labels.
     */
    private final int actionReload = 2;
    private final int actionConvertNew = 0;
    private final int actionConvertOld = 1;
    private final int actionDeleteOld = 3;
    private final int actionRecordSerial = 4;
    private final int actionOnlyScan = 5;
    private final int actionDeleteMultiLang = 6;

    @Override
    public boolean onKey(int position) {
        // The cast narrows the long item id back to the int action id; for example, tapping the
        // first row yields 2 and relaunches the configuration loader. Ids without a matching case
        // do nothing here.
        int actionId = (int) adapter.getItemId(position);
        switch (actionId) {
            case actionReload:
                startActivityNewTask(context, LoadConfigActivity.class);
                break;
            case actionConvertNew:
                convertSerialFromConfigOnly();
                break;
            case actionConvertOld:
                convertSerialFromConfig();
                break;
            case actionDeleteOld:
                // Both directories are deleted at once, with no confirmation and on the calling
                // thread.
                FileUtil.deleteFile(StorageUtil.getCacheDir());
                FileUtil.deleteFile(StorageUtil.getDiagnoseCacheDir());
                break;
        }
        // Returning false in every case reports the key as not consumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title text is applied again each time the fragment returns
        // to the foreground.
        showError("车型软件/文件修复工具");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.lrv_common);
        // The adapter is created and bound before the click listener and items are attached, so
        // onKey always finds a non-null adapter.
        adapter = new TestCaseListAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        List<ActionItem> items = buildTestCases();
        adapter.replaceItems(items);
    }

    private List buildTestCases() {
        List<ActionItem> list = new ArrayList<>();
        list.add(new ActionItem(actionReload, "重新加载车型软件和配置"));
        list.add(new ActionItem(actionConvertNew, "将NV41601014353转为当前的序列号(兼容 >=V1.04.02)"));
        list.add(new ActionItem(actionConvertOld, "将NV41601014353转为当前的序列号(兼容 <=V1.04.01)"));
        list.add(new ActionItem(actionDeleteOld, "删除老版本遗留文件(慎用!!!)"));
        // Each toggle row takes its starting state from a stored boolean that defaults to false;
        // switchListener writes the same keys back.
        boolean enabled = KvStore.getKv().getBoolean("IS_RECORD_SERIAL_NUM", false);
        list.add(new ActionItem(actionRecordSerial, "每次解绑的时候将文件拷贝到下一个绑定的目录").setChecked(true).setEnabled(enabled).setListener(switchListener));
        enabled = KvStore.getKv().getBoolean("IS_ONLY_SCAN", false);
        list.add(new ActionItem(actionOnlyScan, "只扫描序列号的目录(加快扫描速度)").setChecked(true).setEnabled(enabled).setListener(switchListener));
        list.add(new ActionItem(actionDeleteMultiLang, "删除多语言模型"));
        return list;
    }

    /**
     * Skips the work and only shows a toast when the channel id is empty. The pipeline emits the
     * id once, and doOnNext runs the comparison on the io scheduler. observeOn then moves
     * completion to the main thread, where the dialog closes, a toast shows and the loader
     * relaunches. On error only the dialog is dismissed.
     */
    private void convertSerialFromConfig() {
        String channelId = KvStore.getChannelId(context);
        if (!TextUtils.isEmpty(channelId)) {
            showLoading2(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false));
            Observable.just(channelId)
                    .doOnNext(s -> FileCompareUtils.isSameFile(StorageUtil.getDiagnoseCacheDir() + "NV41601014353", StorageUtil.getProjectDiagnoseDir() + channelId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        dismissLoading();
                        ToastHelper.showShortMessage(context, "已完成");
                        startActivityNewTask(context, LoadConfigActivity.class);
                    })
                    .subscribe(s -> { }, e -> dismissLoading());
        } else {
            ToastHelper.showShortMessage(context, "当前序列号为空!");
        }
    }

    /**
     * Same flow as convertSerialFromConfig, except the comparison receives only the two names and
     * FileCompareUtils.isSameStorageFile resolves the locations.
     */
    private void convertSerialFromConfigOnly() {
        String channelId = KvStore.getChannelId(context);
        if (!TextUtils.isEmpty(channelId)) {
            showLoading2(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false));
            Observable.just(channelId)
                    .doOnNext(s -> FileCompareUtils.isSameStorageFile("NV41601014353", channelId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        dismissLoading();
                        ToastHelper.showShortMessage(context, "已完成");
                        startActivityNewTask(context, LoadConfigActivity.class);
                    })
                    .subscribe(s -> { }, e -> dismissLoading());
        } else {
            ToastHelper.showShortMessage(context, "当前序列号为空!");
        }
    }

    /**
     * Maps each toggle id to its KvStore key; any other id is ignored.
     */
    private PreferenceToggleListener switchListener = new PreferenceToggleListener() {
        @Override
        public boolean onToggle(int changeId, boolean changedTo) {
            switch (changeId) {
                case actionRecordSerial:
                    KvStore.getKv().putBoolean("IS_RECORD_SERIAL_NUM", changedTo);
                    break;
                case actionOnlyScan:
                    KvStore.getKv().putBoolean("IS_ONLY_SCAN", changedTo);
                    break;
            }
            return false;
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the given context is not an
     * Activity.
     */
    public void startActivityNewTask(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
