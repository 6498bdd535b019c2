/*
 * Hosts the data-stream screen and swaps one child fragment into fl_container_diag_data_stream:
 * the text list (type 0) or one of three graphic views (types 1 to 3). The tab listener picks a
 * class, and showChildFragment calls pushChildFragment to reuse or create it by class-name tag.
 * pushChildFragment records currentType and lastType; showChildFragment then hands the presenter
 * to the child and updates the tab selection. Incoming data and export calls from the presenter
 * are forwarded to that child. The fragment also runs the recording indicators, the save flow
 * through ReportSession with optional PDF generation, and the rename prompt for saved files. The
 * shared DeviceBusyState recording flag blocks the back key and is cleared when the fragment is
 * torn down.
 */
package com.raldarex.app.diag.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import callback.ChildCallback;
import callback.ChildEventListener;

import app.ui.callbacks.DiagExportView;
import app.ui.callbacks.DiagSessionView;

import com.raldarex.app.AppUiController;
import com.raldarex.app.diag.PdfGenerateAndPrintUtil;
import com.raldarex.app.diag.fragments.base.BaseDiagFragment;
import com.raldarex.app.diag.models.VehicleHelper;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.common.utils.DisplayUtil;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.foxscan.phone.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.LoadingDialog;

import input.InputDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.log.Logger;

import app.navigation.StateRestorable;

import mvp.BaseView;
import mvp.DiagPresenter;

import app.state.DeviceBusyState;

import app.storage.KvStore;

import ui.ToastHelper;

/**
 * 数据流界面, 在文字列表和图形子页面之间切换.
 */
@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_diag_datastream_proxy)
public class DataStreamProxyFragment extends BaseDiagFragment<DiagSessionView>
        implements DiagExportView, ChildEventListener {
    public static final String LOG_TAG = DataStreamProxyFragment.class.getSimpleName();

    public int screenWidth;
    public int screenHeight;
    /**
     * Type code of the child now shown, or -1 before the first push. onResume maps -1 to the text
     * list through typeToFragmentClass.
     */
    public int currentType = -1;
    /**
     * Last graphic type shown (1 to 3), which the graphic tab reopens; it starts as the
     * single-item graphic.
     */
    public int lastType = 1;
    public View textListButton;
    public View graphicButton;
    public DiagExportView childFragment;
    public ChildCallback childCallback;
    public boolean isReplay = false; // 是否是回放模式
    public View recordInfoLayout;
    public TextView timeValueText;
    public TextView frameValueText;

    public Button prevChannelButton;
    public Button nextChannelButton;
    public View extraView;
    public Button helpButton;
    public Button saveButton;

    /**
     * Replaced by the first non-empty batch in showListRange, and afterwards only reordered by
     * moveItemsToTop.
     */
    public ArrayList<DataStreamDiagData.ItemInfo> itemList = new ArrayList<>();

    /**
     * Moves the given items to the front of itemList in reverse order. For itemList ids [1,2,3,4]
     * and input [3,1], the reversed copy is [1,3] and removing matches leaves [2,4]. Prepending
     * then gives [1,3,2,4].
     */
    private void moveItemsToTop(ArrayList<DataStreamDiagData.ItemInfo> itemInfos) {

        ArrayList<DataStreamDiagData.ItemInfo> ReverseCollect = (ArrayList<DataStreamDiagData.ItemInfo>) itemInfos.clone();
        //反转一下,依次访问
        Collections.reverse(ReverseCollect);
        // 先取出itemInfos中存在列表中的元素，删除列表元对集合元素，再将这些元素插入到集合最前面
        for (int i = 0; i < ReverseCollect.size(); i++) {
            for (int j = 0; j < itemList.size(); j++) {
                long id1 = ReverseCollect.get(i).getId();
                long id2 = itemList.get(j).getId();
                if (id1 == id2) {
                    itemList.remove(j);
                }
            }
        }
        itemList.addAll(0, ReverseCollect);

        // 恢复之前选择的状态
        if (presenter != null) {
            // Applies the same move-to-front to the presenter's session id list, reordering the
            // returned list in place. Any exception from the reordering is printed and ignored.
            List<Long> list = presenter.getSessions();
            //先取出id对应列表位置的值，删除这位置的元素再把元素插到第一个
            if (list != null) {
                try {
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < ReverseCollect.size(); j++) {
                            long id1 = list.get(i);
                            long id2 = ReverseCollect.get(j).getId();
                            if (id1 == id2) {
                                list.remove(list.get(i));
                                list.add(0, ReverseCollect.get(j).getId());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Routes the floating buttons: help stops the child's stream, prev calls presenter.onResume
     * and next calls presenter.onStop. Save disables the save button and starts
     * presenter.recordRealValue(false). The save button is enabled again in showExportErrors,
     * either on failure or when the report dialog ends.
     */
    public final View.OnClickListener fbButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fb_help:
                    if (childCallback != null)
                        childCallback.onStreamStop();
                    break;
                case R.id.fb_prev_channel: {
                    if (presenter != null) {
                        presenter.onResume();
                    }
                }
                break;
                case R.id.fb_next_channel: {
                    if (presenter != null) {
                        presenter.onStop();
                    }
                }
                break;
                case R.id.fb_save: {
                    if (presenter != null) {
                        if (null != saveButton) {
                            saveButton.setEnabled(false);
                        }
                        presenter.recordRealValue(false);
                    }
                }
                break;
            }
        }
    };

    public final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view != null) {
                Class clazz;
                switch (view.getId()) {
                    // The text tab always pushes the text list; pushChildFragment reuses the
                    // existing instance found by tag.
                    case R.id.btn_diag_data_stream_text_list:
                        clazz = DataStreamTextListFragment_NEW.class;
                        break;
                    case R.id.btn_diag_data_stream_graphic: {
                        // The graphic tab acts only when the text list is showing, and then
                        // reopens the remembered graphic type. While a graphic, or nothing (-1),
                        // is showing, the press is ignored.
                        if (currentType == 0) {
                            clazz = typeToFragmentClass(lastType);
                            break;
                        }

                        // 如果当前是图形页面，则不操作(不刷新)
                        return;
                    }
                    default:
                        // 什么ID都没有?!
                        return;
                }

                // 切换页面
                showChildFragment(clazz);
            } else {
                // view is null?!
                Logger.error(LOG_TAG, "onClick: onClickChildFragmentListener has a null view?!");
            }
        }
    };

    public final void adjustRecordLayout(View v, float rotationDegree, int screenWidth, int screenHeight) {
    }

    /**
     * Maps the four floating-button ids to their views. Any other id gives null, which setEnabled
     * and setButtonVisibility silently ignore.
     */
    public final Button getButtonById(int id) {
        switch (id) {
            case R.id.fb_help:
                return helpButton;
            case R.id.fb_save:
                return saveButton;
            case R.id.fb_prev_channel:
                return prevChannelButton;
            case R.id.fb_next_channel:
                return nextChannelButton;
        }

        return null;
    }

    public final void updateButtonVisibility() {
        // The try block catches a call made before bindButtons has set helpButton; the second call
        // leaves the help button GONE.
        try {
            helpButton.setVisibility(currentType > 0 || isReplay ? View.GONE : View.VISIBLE);
            helpButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run during onViewCreated before any caller touches the button fields; the lookups
     * assume the layout contains all four ids.
     */
    public final void bindButtons(View view) {
        helpButton = view.findViewById(R.id.fb_help);
        helpButton.setOnClickListener(fbButtonListener);

        prevChannelButton = view.findViewById(R.id.fb_prev_channel);
        prevChannelButton.setOnClickListener(fbButtonListener);

        nextChannelButton = view.findViewById(R.id.fb_next_channel);

        nextChannelButton.setOnClickListener(fbButtonListener);

        saveButton = view.findViewById(R.id.fb_save);
        saveButton.setOnClickListener(fbButtonListener);
    }

    /**
     * Inverse of typeForClass for codes 1 to 3. Any other code, including 0 and -1, yields the
     * text-list class.
     */
    public final Class typeToFragmentClass(int type) {
        switch (type) {
            case 1:
                return DataStreamGraphicSingleFragment.class;
            case 2:
                return DataStreamGraphicMultiFragment.class;
            case 3:
                return DataStreamGraphicMergeFragment.class;
        }

        return DataStreamTextListFragment_NEW.class;
    }

    /**
     * Returns -1 for null or any class outside the four page classes.
     */
    public final int typeForClass(Class clazz) {
        if (clazz != null) {
            if (DataStreamTextListFragment_NEW.class.equals(clazz)) {
                return 0;
            } else if (DataStreamGraphicSingleFragment.class.equals(clazz)) {
                return 1;
            } else if (DataStreamGraphicMultiFragment.class.equals(clazz)) {
                return 2;
            } else if (DataStreamGraphicMergeFragment.class.equals(clazz)) {
                return 3;
            }
        }
        return -1;
    }

    /**
     * The child can read whether the screen is in replay mode from options. Tab selection is
     * updated after pushChildFragment because that call sets currentType.
     */
    public final void showChildFragment(Class clazz) {
        Bundle options = new Bundle();
        // 是否在回放界面
        options.putBoolean("isReplay", isReplay);
        childFragment = pushChildFragment(clazz, options);

        if (childFragment != null) {
            childFragment.setPresenter(presenter);
        }

        if (graphicButton != null) {
            graphicButton.setSelected(currentType > 0);
        }

        if (textListButton != null) {
            textListButton.setSelected(currentType <= 0);
        }

        updateButtonVisibility();
    }

    public void setButtonVisibility(int id, int visibility) {
        View button = getButtonById(id);
        if (button != null) {
            button.setVisibility(visibility);
        }
    }

    @Override
    public void setEnabled(int id, boolean enabled) {
        View button = getButtonById(id);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    @Override
    public void setExporting(boolean isExporting) {
        int visibility = isReplay || !isExporting ? View.GONE : View.VISIBLE;

        if (prevChannelButton != null && prevChannelButton.getVisibility() != visibility) {
            prevChannelButton.setVisibility(visibility);
        }

        if (nextChannelButton != null && nextChannelButton.getVisibility() != visibility) {
            nextChannelButton.setVisibility(visibility);
        }
    }

    /**
     * An empty name shows a toast and returns false without renaming. Otherwise the file is
     * renamed to the entered name with a .txt extension through renameFileUnique.
     */
    private boolean saveRenamedFile(InputDialog inputDialog, File file, int which) {
        String fileName = inputDialog.getInputText();
        if (TextUtils.isEmpty(fileName)) {
            ToastHelper.showShortResource(context, R.string.file_name_can_not_be_empty);
            return false;
        }

        FileUtil.renameFileUnique(file, fileName, ".txt");
        ToastHelper.showShortResource(context, R.string.save_success);
        return true;
    }

    // 提示用户是否需要重命名
    public final void promptRenameFile(File src) {
        // A null or vanished file only shows a "no file" toast.
        if (src == null || !src.exists()) {
            ToastHelper.showShortResource(context, R.string.file_no_exist);
            return;
        }

        Boolean noPrompt = KvStore.getKv().getBoolean("RENAME_FILE_NO_PROMPT", false);
        // 不提示重命名.
        String fileName = FileUtil.getFileNameWithoutExtension(src);
        // With the stored "no prompt" flag set, the file is passed to renameFileUnique under its
        // own base name without showing a dialog.
        if (noPrompt) {
            FileUtil.renameFileUnique(src, fileName, ".txt");
            return;
        }

        // 提示重命名.
        // 如果是保存数据, 保存完后提示是否需要修改文件名
        final InputDialog inputDialog = new InputDialog();
        inputDialog.setTitleRes(R.string.rename);
        inputDialog.setInputText(fileName);
        inputDialog.setCancelable(false);
        inputDialog.setCancelOnTouchOutside(false);
        inputDialog.setNoCancel(false);
        inputDialog.setSettingPath(getString(R.string.title_setting), getString(R.string.title_general));
        inputDialog.setPositiveListener(which -> saveRenamedFile(inputDialog, src, which));
        inputDialog.setCallback(new InputDialog.ToggleCallback() {
            @Override
            public void onToggle(boolean checked) {
                // The dialog's toggle persists the "no prompt" choice, so later saves skip this
                // dialog.
                KvStore.getKv().putBoolean("RENAME_FILE_NO_PROMPT", checked);
            }
        });
        inputDialog.showSafely(getFragmentManager());
    }

    @Override
    public void showFile(File file) {
        // Only a visible fragment leaves recording mode and offers the rename; otherwise the call
        // just logs.
        if (isVisible()) {
            setRecordingState(false);
            if (file != null) {
                promptRenameFile(file);
            }
        } else {
            Log.e(LOG_TAG, "onRecordFinish: ");
        }
    }

    @Override
    public void setProgressPercent(long time, int recordCount) {
        // Shows the recorded frame count and elapsed duration. It relies on onViewCreated having
        // found both text views.
        frameValueText.setText(String.valueOf(recordCount));
        timeValueText.setText(DateUtils.formatDuration(time));
    }

    @Override
    public void showListRange(List items, long startIndex, long endIndex) {
        // Only the first non-empty batch is kept, and it must be an ArrayList for the cast to
        // succeed. Every batch is forwarded to the current child with its arguments unchanged.
        if (itemList.size() <= 0) {
            itemList = (ArrayList<DataStreamDiagData.ItemInfo>) items;
        }
        if (childFragment != null) {
            childFragment.showListRange(items, startIndex, endIndex);
        }
    }

    /**
     * Shows the record info panel while recording and resets the counters to 0 and a zero duration
     * when recording stops. The prev and next buttons are disabled for the whole recording.
     */
    public final void setRecordingState(boolean isRecording) {
        recordInfoLayout.setVisibility(isRecording ? View.VISIBLE : View.GONE);

        if (!isRecording) {
            // 回复记录时间和次数
            frameValueText.setText(String.valueOf(0));
            timeValueText.setText(DateUtils.formatDuration(0));
        }

        if (prevChannelButton != null) {
            prevChannelButton.setEnabled(!isRecording);
        }

        if (nextChannelButton != null) {
            nextChannelButton.setEnabled(!isRecording);
        }
    }

    @Override
    public void showExportErrors(List errors) {
        // A zero-size list counts as a failed save: a toast is shown, loading is dismissed and the
        // save button is enabled again, but only while the fragment is visible.
        if (CollectionUtils.sizeOf(errors) <= 0) {
            if (isVisible()) {
                ToastHelper.showShortResource(context, R.string.save_failed);
                dismissLoading();

                if (saveButton != null) {
                    saveButton.setEnabled(true);
                }
            }
        } else {
            // 通知保存.
            if (presenter != null && presenter.getData() != null) {
                // 生成报告
                ReportSession.getInstance().setDataStreamData(((DataStreamDiagData) presenter.getData()).getUIData(), errors);
                // 弹框等用户选择保存选项
                ReportSession.getInstance().saveDataStream(context, getChildFragmentManager(), new ReportSession.ActionListener() {
                    @Override
                    public void onDismissed() {
                        // 启用保存按钮
                        if (saveButton != null) {
                            saveButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onResult(boolean isSuccess, long reportId, String emailResult, boolean isSelf, boolean isWaiting, boolean sendToWMS) {
                        // No UI work runs once the fragment is no longer visible.
                        if (!isVisible()) return;
                        // 启用保存按钮
                        if (saveButton != null) {
                            saveButton.setEnabled(true);
                        }

                        if (isSuccess) {
                            ToastHelper.showShortResource(context, R.string.save_success);

                            // A reportId of -1 means there is no saved row, so no PDF is generated.
                            if (-1 == reportId) return;

                            // 生成pdf报告并打开
                            PdfGenerateAndPrintUtil.Companion.generatePDF(getActivity(), reportId, emailResult, isSelf, isWaiting, sendToWMS, new PdfGenerateAndPrintUtil.PdfGenerateCallback() {
                                @Override
                                public void onStarted() {
                                    showLoading2(new LoadingDialog.Builder(R.string.loading_info));
                                }

                                @Override
                                public void onFinished() {
                                    dismissLoading();
                                }
                            });
                        } else {
                            ToastHelper.showShortResource(context, R.string.save_failed);
                        }
                    }
                });
            }
        }
    }

    @Override
    public List getExports() {
        // Returns null when no child is showing.
        return childFragment != null ? childFragment.getExports() : null;
    }

    @Override
    public boolean confirmExport(boolean flag) {
        if (childFragment != null) {
            childFragment.confirmExport(flag);
        }

        return false;
    }

    @Override
    public void showExports(List errors) {
        if (childFragment != null) {
            childFragment.showExports(errors);
        }
    }

    @Override
    public void setPresenter(DiagPresenter presenter) {
        // A child already showing gets the new presenter as well; children pushed later receive it
        // in showChildFragment.
        super.setPresenter(presenter);

        BaseView baseView = (BaseView) childFragment;
        if (baseView != null) {
            baseView.setPresenter(presenter);
        }
    }

    @Override
    public void onDestroy() {
        // 录制中退出
        if (DeviceBusyState.getInstance().isRecording()) {
            presenter.onStart();
            DeviceBusyState.getInstance().setRecording(false);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (titleBar != null) {
            adjustRecordLayout(titleBar.getMenuButton(), 360, screenHeight, screenWidth);
        }

        // 录制中退出
        if (DeviceBusyState.getInstance().isRecording()) {
            presenter.onStart();
            DeviceBusyState.getInstance().setRecording(false);
        }

        dismissLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 正在录制中...
        if (DeviceBusyState.getInstance().isRecording()) {
            ToastHelper.showShortResource(context, R.string.stop_recording_first);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reuses a child already registered under the class-name tag, or creates one. A push that
     * changes the page type is added to the back stack.
     */
    public synchronized DiagExportView pushChildFragment(Class clazz, Bundle options) {
        if (clazz == null) return null;
        androidx.fragment.app.Fragment fragment;

        // The class name serves as both fragment tag and back-stack name, so each page class has
        // at most one instance that can be found by tag.
        String tag = clazz.getName();
        fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = androidx.fragment.app.Fragment.instantiate(context, tag);
        }

        // A StateRestorable fragment takes the options through restoreState. Others get them as
        // arguments; if setArguments throws, for example after the fragment's state has been
        // saved, the error is logged and the push continues.
        if (fragment instanceof StateRestorable) {
            StateRestorable restorable = (StateRestorable) fragment;
            restorable.restoreState(options);
        } else {
            try {
                fragment.setArguments(options);
            } catch (Exception e) {
                Log.e(LOG_TAG, "pushChildFragment: " + e);
            }
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        int type = typeForClass(clazz);
        // The visibility hook is told whether the move goes to a higher type code; for example,
        // text (0) to multi (2) passes true.
        if (type != currentType) {
            AppUiController.getInstance().onFragmentVisibilityChanged(ft, type > currentType);
        }

        // Only a push that changes the page type is added to the back stack, so reopening the same
        // type does not stack entries.
        if (type != currentType) {
            ft.addToBackStack(tag);
        }
        ft.replace(R.id.fl_container_diag_data_stream, fragment, tag).commit();

        // childCallback is replaced on every push and set to null for pages without the callback,
        // so the help button only reaches the current page.
        if (fragment instanceof ChildCallback) {
            childCallback = (ChildCallback) fragment;
            childCallback.setStreamListener(this);
            if (titleBar != null) {
                childCallback.setSessionId(titleBar.getTitleText());
            }
        } else {
            childCallback = null;
        }

        // currentType and lastType change only for DiagExportView pages. Pushing the multi graphic
        // sets both to 2, so a later text-then-graphic switch reopens the multi view.
        if (fragment instanceof DiagExportView) {
            currentType = type;
            if (currentType > 0) {
                lastType = currentType;
            }
            return (DiagExportView) fragment;
        }

        return null;
    }

    @Override
    public void onResume() {
        // Re-shows the page for currentType, which is the text list on the first resume. The
        // recording UI is then synced with the shared busy flag.
        showChildFragment(typeToFragmentClass(currentType));
        super.onResume();
        setRecordingState(DeviceBusyState.getInstance().isRecording());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // The stored screen height includes the status bar.
        screenHeight = dm.heightPixels + DisplayUtil.getStatusBarHeight(getActivity());

        if (titleBar != null) {
            adjustRecordLayout(titleBar.getMenuButton(), 90, screenWidth, screenHeight);
        }

        textListButton = view.findViewById(R.id.btn_diag_data_stream_text_list);
        textListButton.setOnClickListener(tabClickListener);

        graphicButton = view.findViewById(R.id.btn_diag_data_stream_graphic);
        graphicButton.setOnClickListener(tabClickListener);

        bindButtons(view);

        recordInfoLayout = view.findViewById(R.id.layout_record_info);
        frameValueText = recordInfoLayout.findViewById(R.id.tv_frame_value);
        timeValueText = recordInfoLayout.findViewById(R.id.tv_time_value);

        // 搜索置顶
        LiveEventBus.<ArrayList<DataStreamDiagData.ItemInfo>>get("LIVEEVENTBUS_DATA_STREAM_SEARCH_STICK_TOP").observe(getViewLifecycleOwner(), value -> moveItemsToTop(value));

        VehicleHelper.hideDiagView(view.findViewById(R.id.ll_bottom_content));
    }

    @Override
    public void onReset() {
        super.onReset();
        // Forwards the reset to the current child, if one is showing.
        BaseView baseView = (BaseView) childFragment;
        if (baseView != null) {
            baseView.onReset();
        }
    }
}
