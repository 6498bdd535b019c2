/*
 * Shows the installed versions of one vehicle's diagnostic software, lets the user pick one and
 * starts diagnosis with it. onAttach reads the vehicle id, language, serial number and name from
 * the arguments. onViewCreated binds the views and plays the button animation. onResume registers
 * the diagnosis-state and VCI listeners and calls loadVersionList, which queries and filters
 * versions on an IO thread and fills the spinner on the main thread. Picking a spinner item stores
 * selectedInfo and refreshes size, dates, description and optionally update notes through separate
 * Rx subscriptions. onDestroyView disposes each of these subscriptions, and the start button hands
 * selectedInfo to startVehicleDiag.
 */
package com.raldarex.app.diag.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.diag.adapter.VehicleSoftInfoAdapter;

import app.callback2.ProgressCallback;

import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.VehicleSystemFunction;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.app.widgets.ColonAppender;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.CpuArchFlags;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.common.utils.FileUtils;
import com.raldarex.common.utils.FrequencyLimiter;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.HistoryToken;
import com.raldarex.db.bean.NamesText;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.bean.VersionUpdateInfo;
import com.raldarex.db.table.HistoryTokenTable;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

import app.data.DiagTypes;

import app.dialog2.DialogHelper;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.diag.launch.VehicleSoftLaunchInfo;
import app.diag.launch.VehicleSoftLaunchManager;

import app.dialog.LoadingDialog;

import app.log.Logger;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.storage.KvStore;

import app.task.RxDisposables;
import app.task.TaskManager;

import ui.ToastHelper;

import app.device.vci.VciStateManager;

@ContentLayout(resId = R.layout.fragment_diag_vehicle_soft_info)
@TitleLayout(type = 2)
public class VehicleSoftInfoFragment extends BaseFragment {
    private static final String TAG = "VehicleSoftInfoFragment";
    /**
     * KvStore key read in onResume into showVersionInfo; when it holds true, selecting a version
     * also loads and shows its update notes.
     */
    private static final String SP_KEY_SHOW_VERSION_INFO = "IS_SHOW_VERSION_INFO";
    /**
     * 进入车辆软件详细信息页面的入口
     * @see LaunchSource#DIAGNOSE
     */
    public int launchSource = LaunchSource.DIAGNOSE.getValue();
    /**
     * 车辆模型ID
     */
    public String vehicleId = "";
    /**
     * Set by ItemSelectedListener from the adapter and null until the spinner reports a selection;
     * startVehicleDiag treats null as damaged software.
     */
    public VehicleSoftInfo selectedInfo;
    public String softLanguage;
    // 序列号
    public String serialNumber;
    // 车辆名称
    public String vehicleName;
    public TextView nameView;
    public TextView descriptionView;
    public TextView updateInfoView;
    // 软件版本下载日期
    public TextView downloadDateView;
    // 版本下载日期的标题
    public TextView downloadDateTitleView;
    // 软件版本发布日期
    public TextView releaseDateView;
    public TextView releaseDateTitleView;
    // 版本文件夹大小
    public TextView sizeValueView;
    public TextView sizeTitleView;
    // 版本下拉框
    public Spinner versionSpinner;
    // 开始诊断一个版本
    public Button startButton;
    public VehicleSoftInfoAdapter versionAdapter;
    /**
     * Each of these four subscriptions is disposed before it is replaced, so a slower earlier
     * lookup cannot write its result over a newer one, and all four are disposed in onDestroyView.
     */
    public Disposable descriptionSubscription;
    public Disposable versionListSubscription;
    public Disposable infoSubscription;
    public Disposable updateInfoSubscription;
    public boolean showVersionInfo = false;
    /**
     * These three strings are written by loadFileDates on an IO thread and read afterwards by
     * showSoftInfo on the main thread; they carry data between those two pipeline steps.
     */
    public String downloadDate;
    public String releaseDate;
    public String fileSize;
    /**
     * 开始诊断按钮的动画效果
     */
    public AnimatorSet buttonAnimator;
    /**
     * Created in onViewCreated; startVehicleDiag drops a click when isLimitReached reports true.
     */
    public FrequencyLimiter clickThrottle;
    /**
     * Kept in a field so the same listener object is added in onResume and removed in
     * onDestroyView; a new method reference at each call would be a different object and removal
     * would not match it.
     */
    public final ProgressCallback diagStateListener = this::handleDiagState;

    /**
     * Runs on the main thread because toTextInfoSingle switches there before calling it. The text
     * chosen for the current system function wins, then the generic description, then the
     * no_description string; each view is null-checked, so a call with unbound views changes
     * nothing.
     */
    @SuppressLint("CheckResult")
    private void showDescription(NamesText.TextInfo textInfo) {
        new StringBuilder().append("doOnShowDescription: ").append(Thread.currentThread());
        if (nameView != null) {
            nameView.setText(textInfo.getName());
        }
        // 优先使用当前系统功能对应的描述信息
        if (descriptionView != null) {
            String desc = getDescriptionForFunction(textInfo);
            if (TextUtils.isEmpty(desc)) {
                // 如果功能描述为空，使用默认描述信息
                desc = textInfo.getDesc();
            }
            if (TextUtils.isEmpty(desc)) {
                descriptionView.setText(R.string.no_description);
            } else {
                descriptionView.setText(desc);
            }
        }
    }

    /**
     * Static nested class holding the fragment explicitly. On a selection it stores the chosen
     * version, reports it to ReportSession and starts the detail refreshes. A Spinner also reports
     * its initial selection after an adapter is set, so the first (last-used) version is shown
     * without a tap.
     */
    public static class ItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
        private final VehicleSoftInfoFragment fragment;

        public ItemSelectedListener(@NonNull VehicleSoftInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            fragment.selectedInfo = fragment.versionAdapter.getItem(position);
            ReportSession.getInstance().setVehicleVersion(fragment.selectedInfo.getVehicleVersion());
            new StringBuilder().append("onItemSelected: ").append(fragment.selectedInfo);
            fragment.refreshSoftDetails(fragment.selectedInfo);
            if (fragment.showVersionInfo) {
                fragment.refreshUpdateInfo(fragment.selectedInfo);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }


    /**
     * Used as the sort comparator that moves the last selected version to the front.
     * Collections.sort is stable, so other versions keep their query order: with comperVer "V2",
     * [V1, V2, V3] becomes [V2, V1, V3].
     */
    public static int compareByVersion(String comperVer, VehicleSoftInfo o1,
            VehicleSoftInfo o2) {
        if (o1 != null && o1.getVehicleVersion().equals(comperVer)) {
            return -1;
        }
        if (o2 != null && o2.getVehicleVersion().equals(comperVer)) {
            return 1;
        }
        return 0;
    }

    // 获取车辆版本信息列表(软件版本地址作为向导链接)
    private void queryVersionList(ObservableEmitter<List<VehicleSoftInfo>> singleEmitter) {
        List<VehicleSoftInfo> list = VehicleSoftInfoTable.getInstance(context).queryVehicleSoftList(vehicleId, serialNumber, softLanguage);
        if (list != null && list.size() > 0) {
            // 读取第一个版本的名称文件
            NamesText text = findNamesText(list.get(0));
            if (text != null) {
                // 从名称文件中获取关联的向导车辆ID
                String libId = text.getLinkVehicleId();
                if (!TextUtils.isEmpty(libId)) {
                    // 将linkId中所有版本的LibVehicleID设置为linkId
                    Iterator<VehicleSoftInfo> iter = list.iterator();
                    while (iter.hasNext()) {
                        VehicleSoftInfo info = iter.next();
                        VehicleSoftInfo libVehicle = VehicleSoftInfoTable.getInstance(context).queryVehicleSoftInfo(libId, serialNumber, softLanguage, info.getVehicleVersion());
                        if (libVehicle != null) {
                            info.setLibPath(libVehicle.getFilePath());
                            info.setLibId(libId);
                            // 检查向导文件是否存在
                            if (!DiagTypes.isSupported(info.getVehicleId())) {
                                // Example: with libId "ABC" and folder "/x", a 64-bit device needs
                                // "/x/libABC.so" and "/x/libSTD.so", a 32-bit one "/x/libABC32.so"
                                // and "/x/libSTD32.so"; if either is missing the version is
                                // removed.
                                String path = libVehicle.getFilePath() + String.format(CpuArchFlags.is64Bit ? "/lib%1$s.so" : "/lib%1$s32.so", libId);
                                String stdPath = libVehicle.getFilePath() + (CpuArchFlags.is64Bit ? "/libSTD.so" : "/libSTD32.so");
                                File fileLib = new File(path);
                                File fileStd = new File(stdPath);
                                if (!fileLib.exists() || !fileStd.exists()) {
                                    // 向导文件不存在，继续检查下一个版本是否存在向导类型
                                    iter.remove();
                                }
                            }
                        } else {
                            // 如果指定了向导车辆的版本不存在，则移除当前车辆版本
                            info.setLibPath(null);
                            // The library fields are cleared before removal, because the linked
                            // vehicle has no entry for this version number.
                            info.setLibId(null);
                            iter.remove();
                        }
                    }
                } else {
                    // 如果没有指定向导车辆，则使用当前车辆路径和版本信息
                    Iterator<VehicleSoftInfo> iter = list.iterator();
                    while (iter.hasNext()) {
                        VehicleSoftInfo libVehicle = iter.next();
                        libVehicle.setLibPath(libVehicle.getFilePath());
                        libVehicle.setLibId(libVehicle.getVehicleId());
                        //如果该车型有专用诊断，则不需要检查向导文件的存在
                        if (!DiagTypes.isSupported(libVehicle.getVehicleId())) {
                            String path = libVehicle.getFilePath() + String.format(CpuArchFlags.is64Bit ? "/lib%1$s.so" : "/lib%1$s32.so", libVehicle.getVehicleId());
                            String stdPath = libVehicle.getFilePath() + (CpuArchFlags.is64Bit ? "/libSTD.so" : "/libSTD32.so");
                            File fileLib = new File(path);
                            File fileStd = new File(stdPath);
                            if (!fileLib.exists() || !fileStd.exists()) {
                                // 向导文件不存在，继续检查下一个版本是否存在向导类型
                                iter.remove();
                            }
                        }
                    }
                }
            }

        }
        // RxJava rejects a null onNext value, so a null query result is replaced by an empty list,
        // which still reaches setupVersionSpinner and gives the spinner an empty adapter.
        if (list == null) {
            list = Collections.emptyList();
        } else {
            // The history token written by recordSoftSelection or the DEMO launch path keeps the
            // last chosen version in its extra data; without one the query order is kept.
            HistoryToken historyToken = HistoryTokenTable.getInstance(context).querySoftVersionLastSelected(vehicleId);
            if (historyToken != null && !TextUtils.isEmpty(historyToken.getExtraData())) {
                final String comperVer = historyToken.getExtraData();
                Collections.sort(list, (o1, o2) -> compareByVersion(comperVer, o1, o2));
            }
        }
        // Emits the whole list once and completes, so setupVersionSpinner runs a single time per
        // loadVersionList call.
        singleEmitter.onNext(list);
        singleEmitter.onComplete();
    }

    // 显示可用的车辆软件版本列表
    private void setupVersionSpinner(List<VehicleSoftInfo> list) {
        // Called on the main thread after every loadVersionList, so each onResume replaces the
        // adapter and the list shown.
        versionAdapter = new VehicleSoftInfoAdapter(list);
        versionSpinner.setOnItemSelectedListener(new ItemSelectedListener(this));
        versionSpinner.setAdapter(versionAdapter);
    }

    /**
     * States 1, 2 and 3 show a non-cancelable loading dialog, but only while the fragment is
     * visible. Any other state closes it, and -1 also shows a toast that the diagnosis service
     * failed to start.
     */
    private void handleDiagState(final int state) {
        new StringBuilder().append("onDiagStateChanged: ").append(state);
        switch (state) {
            case 1:
            case 3:
            case 2:
                if (isVisible()) {
                    // 正在启动诊断，显示等待框
                    showLoading2(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false));
                }
                break;
            default:
                dismissLoading();
                if (state == -1) {
                    ToastHelper.showShortResource(context, R.string.start_diag_service_failed);
                }
                break;
        }
    }

    private void onStartClicked(View v) {
        // The boolean returned by startVehicleDiag is not used by the click handler.
        startVehicleDiag(selectedInfo);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        BaseBundle bundle = getBundle();
        if (bundle != null) {
            // getString returns null for a missing key, so vehicleId and the other strings become
            // null rather than keeping their defaults; the launch source alone falls back to
            // DIAGNOSE.
            launchSource = bundle.getInt("BUNDLE_LAUNCH_SOURCE", LaunchSource.DIAGNOSE.getValue());
            vehicleId = bundle.getString("BUNDLE_VEHICLE_ID");
            softLanguage = bundle.getString("BUNDLE_SOFT_LAN");
            serialNumber = bundle.getString("BUNDLE_SERIAL_NUM");
            vehicleName = bundle.getString("BUNDLE_VEHICLE_NAME");
            ReportSession.getInstance().setVehicleId(vehicleId);
            ReportSession.getInstance().setVehicleName(vehicleName);
        }
    }

    /**
     * Shows "N/A" for any of the three values that loadFileDates left null or empty.
     */
    @SuppressLint("CheckResult")
    // 显示车辆信息，如软件发布日期，下载日期和大小
    private void showSoftInfo(VehicleSoftInfo info) {
        new StringBuilder().append("showSoftInfo: 1").append(Thread.currentThread());
        if (downloadDateView != null) {
            downloadDateView.setText(TextUtils.isEmpty(downloadDate) ? "N/A" : downloadDate);
        }
        if (releaseDateView != null) {
            releaseDateView.setText(TextUtils.isEmpty(releaseDate) ? "N/A" : releaseDate);
        }
        if (sizeValueView != null) {
            sizeValueView.setText(!TextUtils.isEmpty(fileSize) ? fileSize : "N/A");
        }
    }

    private void loadFileDates(VehicleSoftInfo info) {
        // All three values are reset first, so values from a previously selected version never
        // remain when the new lookup finds nothing.
        downloadDate = null;
        releaseDate = null;
        fileSize = null;

        String filePath = info.getFilePath();
        // 统计文件大小
        fileSize = FileUtils.formatFileSize(FileUtils.getFileSize(filePath));

        // 软件版本下载时间
        if (info.getDownloadDate() != null) {
            // The recorded download date is preferred. When it is absent or formats to empty text,
            // the folder's last-modified time is used, and if the folder does not exist the date
            // stays null and shows as "N/A". The release date comes only from the record.
            downloadDate = DateUtils.formatDateTime(info.getDownloadDate());
        }
        if (TextUtils.isEmpty(downloadDate)) {
            // 还是没找到，最后尝试使用文件的最后修改时间
            File file = new File(filePath);
            if (file.exists()) {
                downloadDate = DateUtils.formatDateTime(file.lastModified());
            }
        }

        // 软件版本发布日期
        if (info.getReleaseDate() != null) {
            releaseDate = DateUtils.formatDateTime(info.getReleaseDate());
        }
    }

    /**
     * Reached through buildUpdateInfo's doOnNext; the null check makes it a no-op when the view is
     * not bound.
     */
    private void showUpdateText(@NonNull String content) {
        if (updateInfoView == null) {
            return;
        }
        updateInfoView.setText(content);
    }

    /**
     * Runs inside flatMap on an IO thread. It yields an empty source when Names.txt or the entry
     * for the vehicle language is missing; showDescription is then not called and the views keep
     * their previous text.
     */
    private ObservableSource loadDescriptionText(VehicleSoftInfo info) {
        new StringBuilder().append("accept: 2").append(Thread.currentThread());
        NamesText namesText = findNamesText(info);
        return toTextInfoSingle(namesText);
    }

    // 显示版本更新信息
    @NonNull
    private ObservableSource buildUpdateInfo( VehicleSoftInfo info) {
        VersionUpdateInfo updateInfo = VersionUpdateInfo.instance(info.getFilePath() + "/updateInfo.txt");
        if (updateInfo != null && !CollectionUtils.isEmpty(updateInfo.getUpdateInfoList())) {
            Iterator<VersionUpdateInfo.UpdateInfo> iter = updateInfo.getUpdateInfoList().iterator();
            StringBuilder sb = new StringBuilder();
            sb.append("\n版本更新:\n\n");
            while (iter.hasNext()) {
                VersionUpdateInfo.UpdateInfo item = iter.next();
                if (item != null) {
                    sb.append(item.getVersion()).append("-").append(item.getDate()).append("\n");
                    sb.append(item.getInfo()).append("\n");
                    if (iter.hasNext()) {
                        sb.append("\n");
                    }
                }
            }
            return Observable.just(sb.toString()).doOnNext(this::showUpdateText);
        }
        return Observable.empty();
    }

    // 检查是否存在车辆软件文件
    public final boolean hasFiles(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        Logger.debug(TAG, "FilePath: ", filePath);
        if (file.exists()) {
            File[] files = file.listFiles();
            return files != null && files.length > 0;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Tears down what onViewCreated and onResume set up: the animator, task 1001, the
        // diagnosis-state listener, the loading dialog, the four Rx subscriptions and the VCI
        // registration.
        super.onDestroyView();
        if (buttonAnimator != null) {
            buttonAnimator.cancel();
            buttonAnimator = null;
        }
        TaskManager.getInstance().cancelTask(1001);
        VehicleDiagManager.getInstance().removeStateListener(diagStateListener);
        dismissLoading();
        RxDisposables.disposeQuietly(versionListSubscription);
        RxDisposables.disposeQuietly(infoSubscription);
        RxDisposables.disposeQuietly(updateInfoSubscription);
        RxDisposables.disposeQuietly(descriptionSubscription);
        VciStateManager.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any loading dialog left over from a launch that moved to another screen, and
        // reloads the version list so versions added or removed meanwhile are shown.
        dismissLoading();
        if (nameView != null) {
            nameView.setText(vehicleName);
        }
        if (fragmentHost != null && fragmentHost.getTitleBar() != null) {
            fragmentHost.getTitleBar().setTagText("", "");
            fragmentHost.getTitleBar().resetTitleBar();
            fragmentHost.getTitleBar().setTitleTextSize(-2.0F);
        }
        VehicleDiagManager.getInstance().addStateListener(diagStateListener);
        showVersionInfo = KvStore.getKv().getBoolean(SP_KEY_SHOW_VERSION_INFO, false);
        loadVersionList();
        VciStateManager.getInstance().register(this);
    }

    @Override
    public void onVCIState(COMMUNICATION_TYPE type, VCIState currentState) {
        // Closes the loading dialog that startVehicleDiag shows while the VCI is not yet open,
        // once the VCI reports Opened.
        if(currentState == VCIState.Opened) {
            dismissLoading();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 限制快速重复点击
        clickThrottle = new FrequencyLimiter(2, 1000L);
        nameView = view.findViewById(R.id.tv_vehicle_info_name);
        versionSpinner = view.findViewById(R.id.sp_version);
        // 软件版本描述
        descriptionView = view.findViewById(R.id.tv_description);
        // 软件版本信息
        updateInfoView = view.findViewById(R.id.tv_update_info);
        // 软件版本下载日期
        downloadDateView = view.findViewById(R.id.t_download_date_value);
        // 软件版本发布日期
        releaseDateView = view.findViewById(R.id.tv_release_date_value);
        // 软件大小
        sizeValueView = view.findViewById(R.id.tv_size_value);
        // 发布日期标题
        releaseDateTitleView = view.findViewById(R.id.tv_release_date_title);
        // 下载日期标题
        downloadDateTitleView = view.findViewById(R.id.tv_date_download_title);
        // 大小信息标题
        sizeTitleView = view.findViewById(R.id.tv_size_title);

        // Appends a colon to the three title labels so they read as label-value pairs.
        ColonAppender.appendColon(releaseDateTitleView);
        ColonAppender.appendColon(downloadDateTitleView);
        ColonAppender.appendColon(sizeTitleView);

        // 限制信息和日期字体的最大放大比例为1.5倍
        ApplicationUtil.resetLimitFontSize(context, 1.5f,
                downloadDateView, releaseDateView, sizeValueView, releaseDateTitleView, downloadDateTitleView, sizeTitleView, descriptionView);

        // 开始诊断
        startButton = view.findViewById(R.id.btn_start_diagnose);
        startButton.setOnClickListener(this::onStartClicked);
        // Scales the button 0.7 → 1.0 → 1.1 → 1 while fading it from 0.7 to full opacity, all
        // within 200 ms, giving a short pop-in when the view appears.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(startButton, "scaleX", 0.7f, 1.0f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(startButton, "scaleY", 0.7f, 1.0f, 1.1f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(startButton, "alpha", 0.7f, 1.0f);
        buttonAnimator = new AnimatorSet();
        buttonAnimator.playTogether(scaleX, scaleY, alpha);
        buttonAnimator.setDuration(200);
        buttonAnimator.start();
    }

    @SuppressLint("CheckResult")
    public Observable toTextInfoSingle(NamesText namesText) {
        if (namesText == null) {
            return Observable.empty();
        }
        NamesText.TextInfo textInfo = namesText.getTextInfoByLanguage(LocaleUtils.getVehicleLanguage(context));
        if (textInfo == null) {
            return Observable.empty();
        }
        return Observable.just(textInfo).observeOn(AndroidSchedulers.mainThread()).doOnNext(this::showDescription);
    }

    /**
     * Returns null for a null record or for a missing or empty Names.txt. It is used by
     * queryVersionList for the first version and by loadDescriptionText for the selected one.
     */
    public final NamesText findNamesText(VehicleSoftInfo info) {
        if (info == null) {
            return null;
        }
        String path = info.getFilePath() + "/Names.txt";
        Logger.info(TAG, "findVersionDescription: versionFilePath=" + path);
        NamesText text = NamesText.instance(path);
        if (text == null || text.isEmpty()) {
            Logger.info(TAG, "findVersionDescription: info text is empty!");
            return null;
        }

        return text;
    }

    /**
     * 根据系统功能类型匹配对应的描述信息
     */
    public final String getDescriptionForFunction(NamesText.TextInfo info) {
        if (info == null) {
            return null;
        }

        int function = VehicleSystemFunction.getCurrentFunction(getActivity());
        return switch (function) {
            case 1 ->
                // 基础版全系统功能描述
                    info.getDescAllSysBase();
            case 2 ->
                // 四系统功能描述
                    info.getDescFourSys();
            case 5 ->
                // 高级版全系统功能描述
                    info.getDescAllSysAdvanced();
            case 3 ->
                // 制动专家功能描述
                    info.getDescAbsRsa();
            default ->
                // 使用通用描述作为默认值
                    info.getDesc();
        };
    }

    // 加载车辆软件版本信息列表
    public final void loadVersionList() {
        // The previous query is disposed first, so two overlapping loads cannot both replace the
        // spinner's adapter.
        RxDisposables.disposeQuietly(versionListSubscription);
        versionListSubscription = Observable.create(this::queryVersionList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::setupVersionSpinner)
                .subscribe();
    }

    /**
     * Adds one to the use count, stamps the last-use time, writes the record back and stores a
     * history token. The next queryVersionList sorts this version to the front.
     */
    public final void recordSoftSelection(@Nullable VehicleSoftInfo softInfo) {
        if (softInfo == null) {
            return;
        }
        Logger.info(TAG, "getUseFrequency: =" + softInfo.getUseFrequency());
        softInfo.incrementUseCount();
        softInfo.setLastUseDate(System.currentTimeMillis());
        VehicleSoftInfoTable.getInstance(getActivity()).updateSource(softInfo);
        HistoryToken historyToken = HistoryToken.instanceSoftVersionSelected(softInfo.getVehicleId(), softInfo.getVehicleVersion());
        if (historyToken != null) {
            HistoryTokenTable.getInstance(context).insertHistoryToken(historyToken);
        }
    }

    public final void refreshSoftDetails(VehicleSoftInfo softInfo) {
        if (softInfo == null) {
            return;
        }
        // The info pipeline switches to an IO thread for folder size and dates, then back to the
        // main thread to show them. The description pipeline only moves to IO, because
        // toTextInfoSingle itself returns to the main thread before touching views.
        RxDisposables.disposeQuietly(infoSubscription);
        infoSubscription = Observable.just(softInfo)
                // 读取文件夹信息耗时操作，放在IO线程处理
                .observeOn(Schedulers.io())
                .doOnNext(this::loadFileDates)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::showSoftInfo)
                .subscribe();
        // 读取帮助文件描述信息也是耗时操作，需要放在IO线程处理
        RxDisposables.disposeQuietly(descriptionSubscription);
        descriptionSubscription = Observable.just(softInfo)
                .observeOn(Schedulers.io())
                .flatMap(this::loadDescriptionText)
                .subscribe();
    }

    public final void refreshUpdateInfo(VehicleSoftInfo softInfo) {
        if (softInfo == null) {
            return;
        }
        RxDisposables.disposeQuietly(updateInfoSubscription);
        // No scheduler is set, so this chain runs synchronously on the calling thread, which is
        // the main thread when called from ItemSelectedListener.
        updateInfoSubscription = Observable.just(softInfo)
                .flatMap(this::buildUpdateInfo)
                .subscribe();
    }

    /**
     * 开始车辆诊断
     */
    // 检查是否可以开始车辆诊断
    public final boolean startVehicleDiag(VehicleSoftInfo selectedInfo) {
        if (selectedInfo == null) {
            // 检测到软件损坏
            DialogHelper.showSoftwareDamageError(R.string.vehicle_software_damaged, getFragmentManager());
            return true;
        }
        Logger.debug(TAG, "Info: ", selectedInfo.toString());
        // 向导车辆的编号或路径不可用，无法启动诊断
        if (TextUtils.isEmpty(selectedInfo.getLibId()) || !hasFiles(selectedInfo.getLibPath())) {
            // 检测到软件损坏
            DialogHelper.showSoftwareDamageError(R.string.vehicle_software_damaged, getFragmentManager());
            return true;
        }
        // 快速重复点击时不处理
        if (clickThrottle.isLimitReached()) {
            Logger.info(TAG, "startVehicleDiag: ---------fast click");
            return true;
        }

        // This loading dialog is closed by onVCIState when the VCI opens, or by onResume. It is
        // shown before the running-software check, which closes it when it stops the launch.
        if (!VCIServiceManager.getInstance().isVCIOpened()) {
            showLoading2(new LoadingDialog.Builder(getString(R.string.opening_linking_vci)).setCancelable2(false));
        }

        if (DialogHelper.warnIfSoftwareRunning(context, getChildFragmentManager())) {
            // 检测到诊断软件已经启动，停止操作
            dismissLoading();
            return true;
        }

        Logger.info(TAG, "startVehicleDiag: ----------fast click yes");
        VehicleSoftLaunchInfo vehicleInfo = new VehicleSoftLaunchInfo(launchSource, selectedInfo, HistoryCategory.DIAGNOSE.getValue());
        // The DEMO test ignores case, and this path skips recordSoftSelection, so the use count
        // and last-use date are not updated.
        if ("DEMO".equalsIgnoreCase(vehicleInfo.getSoftInfo().getVehicleId())) {
            // DEMO软件：记录选择的版本后直接启动
            HistoryToken historyToken = HistoryToken.instanceSoftVersionSelected(selectedInfo.getVehicleId(), selectedInfo.getVehicleVersion());
            if (historyToken != null) {
                HistoryTokenTable.getInstance(context).insertHistoryToken(historyToken);
            }
            return VehicleSoftLaunchManager.getInstance(getActivity()).launchVehicleByInfo(context, vehicleInfo);
        }
        if (DiagTypes.isSupported(vehicleInfo.getSoftInfo().getVehicleId())) {
            // 需要显示自定义诊断启动界面
            recordSoftSelection(selectedInfo);
            // The special-diagnosis screen receives arguments built from the selected version by
            // ImmobilizerVehiclesFragment.createArguments.
            this.pushFragmentWithArgs(SpecialMainFragment.class, true, ImmobilizerVehiclesFragment.createArguments(selectedInfo));
            return true;
        }
        boolean result = VehicleSoftLaunchManager.getInstance(getActivity()).launchVehicleByInfo(context, vehicleInfo);
        Logger.info(TAG, "onItemClicked: " + result);
        // Only a successful launch counts as a use and moves this version to the front of the list
        // next time.
        if (result) {
            recordSoftSelection(selectedInfo);
        }
        return result;
    }
}
