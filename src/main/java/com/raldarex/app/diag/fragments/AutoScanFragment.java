/*
 * Runs an automatic scan screen: a list of scanned systems fed by a presenter, a progress bar, and
 * play/pause, save and erase buttons handled by ButtonClickListener. The presenter pushes rows
 * through showSteps and showStepsAt, progress through showProgressText, and button and completion
 * state through setButtons and setStep. hideProgress turns the current rows into a report screen.
 * Save and erase are enabled from the presenter's progress status and from hasItems, which an
 * adapter observer keeps current between onResume and onDestroyView.
 */
package com.raldarex.app.diag.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppThreads;
import app.storage.KvStore;
import app.config.ThresholdLists;
import app.diag.adapter.AutoScanAdapter;
import app.list.TextViewFactory;
import app.ui.callbacks.DiagProgressView;
import app.ui.callbacks.ScanProgressView;
import action.log.ActionLogger;

import com.raldarex.app.diag.fragments.base.ListDiagFragment;
import com.raldarex.app.diag.report.ReportItem;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.FrequencyLimiter;
import com.raldarex.diag.datas.AutoScanDiagData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.progressbar.PercentProgressBar;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_diag_auto_scan)
public class AutoScanFragment extends ListDiagFragment<ScanProgressView> implements DiagProgressView {

    public LinearLayout titleLayout2;
    public PercentProgressBar progressBar;
    public Button playPauseButton;
    public View saveButton;
    public View eraseButton;
    public AutoScanAdapter adapter;
    /**
     * Stops dataObserver from being registered twice, since onResume can run several times for one
     * view.
     */
    public boolean isRegisterObserver = false;

    /**
     * All three buttons in ButtonClickListener query this one object, and a click is dropped
     * whenever isLimitReached reports true.
     */
    public FrequencyLimiter mFrequencyLimiter = new FrequencyLimiter(2, 1000L);
    /**
     * Follows the play/pause label and is true while the button reads continue. onResume reads it
     * for title item 5, and onDestroyView resets it to true.
     */
    public boolean isContinueStatus = true;

    /**
     * 监听点击事件
     */
    public View.OnClickListener clickListener = new ButtonClickListener(this);


    /**
     * Only onChanged refreshes this flag; range insert and remove notifications leave it
     * unchanged.
     */
    public boolean hasItems = false;
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {//adapter监听
        @Override
        public void onChanged() {
            hasItems = adapter != null && adapter.getItemCount() > 0;
            updateButtonEnable();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {

        }

        @Override
        public void onItemRangeRemoved(int fromPosition, int toPosition) {

        }
    };

    /**
     * 列表项点击处理
     *
     * @param position 索引
     */
    private boolean onItemClick(int position) {
        // With a presenter and an adapter present, statuses -1, 2 and 3 ignore the tap entirely,
        // including the capture log. Otherwise the tapped row's id goes to setEndTime. Without a
        // presenter, the tap still reaches the capture log.
        if (presenter != null && adapter != null) {
            if (presenter.getProgress() == -1
                    || presenter.getProgress() == 2
                    || presenter.getProgress() == 3)
                return false;
            presenter.setEndTime(adapter.getItemId(position));
        }
        // The label is logged only when the stored CAPTURE_SWITCH flag is true and the row exists;
        // the method returns false in every case.
        if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
            if (adapter != null && adapter.getItem(position) != null) {
                String label = ((AutoScanDiagData.ItemInfo) adapter.getItem(position)).getLabel();
                ActionLogger.logEntry(titleBar != null ? titleBar.getTitleText() : null, label);
            }
        }
        return false;
    }

    @Override
    public void showProgressText(String text, int progress, int maxProgress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            progressBar.setMax(maxProgress);
        }
    }

    @Override
    public void hideProgress() {
        showReport();
    }

    @Override
    public void setButtons(boolean isPlay, boolean buttonEnable) {
        if (playPauseButton != null) {
            playPauseButton.setText(isPlay ? R.string.pause : R.string.btn_continue);
            isContinueStatus = !isPlay;
            // The enabled state is applied 250 ms later on the main thread. With buttonEnable it
            // follows isPlay; otherwise the button is enabled. The label, isContinueStatus and
            // title item 5 change at once. Nothing changes before the view exists.
            AppThreads.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (buttonEnable) {
                        playPauseButton.setEnabled(isPlay);
                    } else {
                        playPauseButton.setEnabled(true);
                    }
                }
            }, 250);
            if (titleBar != null) titleBar.setItemEnabled(5, !isPlay);
        }
    }

    /**
     * 扫描故障码的按钮的点击事件的更新状态
     */
    public final void updateButtonEnable() {
        // A missing presenter counts as status -1, which leaves both buttons as they were.
        int status = presenter == null ? -1 : presenter.getProgress();
        if (status == -1)
            return;
        boolean releaseNeedInDiag = presenter != null && presenter.isScanning();

        // Statuses 0, 1 and 4 count as finished, and erase also needs isScanning. For example,
        // status 4 with rows present and isScanning false enables save but disables erase.
        boolean isFinished = status == 1
                || status == 0
                || status == 4;
        if (saveButton != null) saveButton.setEnabled(hasItems && isFinished);
        if (eraseButton != null) eraseButton.setEnabled(hasItems && releaseNeedInDiag && isFinished);
    }

    /**
     * 诊断界面加载数据
     */
    @Override
    public void showSteps(List diagStepList) {
        if (adapter != null) {
            adapter.setItemsIfChanged(diagStepList);
        }
        // The header columns are rebuilt from the same step list even when there is no adapter.
        TextViewFactory.applyWeightsWithDividers(context, diagStepList, titleLayout2, true);//设置标题
    }

    /**
     * 前往报告页,传递数据
     */
    public final void showReport() {
        if (adapter == null) return;
        // The report starts with a title holding the system count, then one numbered table row per
        // system. After that, each system with fault codes gets a "label   [n]" heading followed
        // by one list row per code. Example: system A with status 1 and 2 codes, and system B with
        // status 0 and an empty value, give a count of 2. Row 1 is A with {0,0,1}, row 2 is B with
        // the scan-failed text and {-1,-1,-1,-1}, then come "A   [2]" and two code rows.
        ArrayList<ReportItem> list = new ArrayList<>();
        List<AutoScanDiagData.ItemInfo> dataList = adapter.getItems2();
        // A null or empty list counts as zero systems, leaving only the title row.
        int dataSize = dataList == null || dataList.size() <= 0 ? 0 : dataList.size();
        list.add(ReportItem.ofTitle(getString(R.string.diag_scan_system_count, dataSize)));
        if (dataSize > 0) {
            // score holds the 1-based row number written into each table row.
            int score = 1;
            for (AutoScanDiagData.ItemInfo data : dataList) {
                int count = data.getDTCItemInfoList() == null ? 0 : data.getDTCItemInfoList().size();
                String desc = data.getValue();
                if (TextUtils.isEmpty(desc) && data.getScanStatus() != 1) {
                    desc = getString(R.string.diag_auto_scan_failed);
                }
                // Status 1 gives three values, the last being 1 when the system has any fault
                // codes; any other status gives four -1 values.
                int[] scores = data.getScanStatus() == 1 ? new int[]{0, 0, count <= 0 ? 0 : 1} : new int[]{-1, -1, -1, -1};
                list.add(ReportItem.ofTable(ThresholdLists.extraLevels, scores, score + "", data.getLabel(), desc));
                score++;
            }
            for (AutoScanDiagData.ItemInfo data : dataList) {//列表显示
                if (data == null) continue;
                List<AutoScanDiagData.DTCItemInfo> dtcItemInfoList = data.getDTCItemInfoList();
                if (dtcItemInfoList != null && dtcItemInfoList.size() > 0) {
                    list.add(ReportItem.ofText(data.getLabel() + "   [" + data.getDTCItemInfoList().size() + "]"));
                    for (AutoScanDiagData.DTCItemInfo dtcItemInfo : dtcItemInfoList) {
                        if (dtcItemInfo == null) continue;
                        ReportItem reportItem = ReportItem.ofList(ThresholdLists.defaultLevels, dtcItemInfo.getId(), dtcItemInfo.getStatus(), dtcItemInfo.getDesc());
                        list.add(reportItem);
                    }
                }
            }
        }
        pushFragmentWithArgs(ReportFragment.class, true, ReportFragment.createArguments(list));
    }

    @Override
    public void showStepsAt(List diagStepList, long itemId) {
        if (adapter != null) {
            // Only the rows are updated here; unlike showSteps, the header columns are left alone.
            adapter.postDiffUpdate(recyclerView, diagStepList, itemId);
        }
    }

    @Override
    public void setStep(int status, boolean isCompleted) {
        if (playPauseButton != null) {
            // Runs 250 ms later: the button is disabled once the scan is completed and enabled
            // otherwise, while its visibility changes at once.
            AppThreads.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isCompleted) {
                        playPauseButton.setEnabled(false);
                    } else {
                        playPauseButton.setEnabled(true);
                    }
                }
            }, 250);
            playPauseButton.setVisibility(isCompleted ? View.GONE : View.VISIBLE);
        }
        updateButtonEnable();

        if (progressBar != null) {
            progressBar.setVisibility(isCompleted ? View.GONE : View.VISIBLE);
        }
        // Title item 5 is enabled once the scan is completed and disabled while it is still
        // running.
        if (titleBar != null) titleBar.setItemEnabled(5, isCompleted);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Re-enables title item 5, which this fragment switches off during a scan, so it is not
        // left off after the fragment goes.
        if (titleBar != null) titleBar.setItemEnabled(5, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            if (isRegisterObserver) {
                // Unregistered together with the view, so the adapter built in the next
                // onViewCreated can be registered in onResume.
                adapter.unregisterAdapterDataObserver(dataObserver);
                isRegisterObserver = false;
            }
        }
        isContinueStatus = true;
    }

    @Override
    public void onResume() {
        if (titleBar != null) {
            titleBar.setItemEnabled(5, !isContinueStatus);
        }
        // The adapter is updated from the presenter's errors before super.onResume. On the first
        // resume after the view is made, the observer is registered only afterwards.
        if (presenter != null && adapter != null)
            adapter.diffItems(presenter.getErrors());
        super.onResume();
        if (adapter != null) {
            if (!isRegisterObserver) {
                adapter.registerAdapterDataObserver(dataObserver);
                isRegisterObserver = true;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered with the view's lifecycle owner, so the callback is removed along with the
        // view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The back press is logged only when the list is not scrolling, a presenter
                // exists, no scan is running and CAPTURE_SWITCH is on; the press is passed on in
                // every case.
                if (recyclerView == null || !recyclerView.isScrolling()) {
                    if (presenter != null && !presenter.isScanning()) {
                        if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
                            ActionLogger.logBack(titleBar != null ? titleBar.getTitleText() : null);
                        }
                    }
                }
                // This callback then steps aside for this press, so the activity's callback answers
                // back to the vehicle software, which leaves the screen.
                setEnabled(false);
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
            }
        });

        // Title item 5 stays off until setButtons or setStep changes it.
        if (titleBar != null) titleBar.setItemEnabled(5, false);
        adapter = new AutoScanAdapter(recyclerView);
        progressBar = view.findViewById(R.id.pb_auto_scan);// 进度条
        adapter.setOnItemClickListener(position -> onItemClick(position));
        setListAdapter(adapter);

        titleLayout2 = view.findViewById(R.id.layout_title_diag);//标题栏

        saveButton = view.findViewById(R.id.fb_save);// 保存按钮
        saveButton.setOnClickListener(clickListener);
        playPauseButton = view.findViewById(R.id.fb_play_pause);//暂停按钮
        playPauseButton.setOnClickListener(clickListener);
        eraseButton = view.findViewById(R.id.fb_erase);// 清除图标
        eraseButton.setOnClickListener(clickListener);
        // Starts disabled; setButtons or setStep enables it after their 250 ms delay.
        playPauseButton.setEnabled(false);
    }
}
