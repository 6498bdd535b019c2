/*
 * Lists the immobilizer software entries for one vehicle and starts the selected one on the
 * diagnostic device. The vehicle comes from the bundle built by createArguments and is read again
 * on every resume. Each resume then reloads the list on an io thread, registers the
 * diagnostic-state listener and registers a table observer that reloads the list whenever the
 * immobilizer table notifies. onDestroyView undoes those registrations and disposes the
 * subscriptions. A tap passes a running-software check and a click throttle, then follows the VCI
 * open state until state 1 hands the entry to SelectVehicleTask.
 */
package com.raldarex.app.diag.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.log.Logger;

import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.adapters.ImmobilizerVehiclesListAdapter;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.FrequencyLimiter;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.ImmobilizerSoftInfo;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.ImmobilizerSoftInfoTable;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.callback2.ProgressCallback;
import app.data.DiagTypes;
import app.device.vci.NoDeviceObserver;
import app.diag.launch.VehicleSoftLaunchInfo;
import app.dialog.LoadingDialog;
import app.dialog2.DialogHelper;
import app.search.SearchHistoryView;
import app.storage.KvStore;
import app.task.RxDisposables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;

import ui.ToastHelper;

@ContentLayout(resId = R.layout.fragment_diag_immo)
@TitleLayout(type = 2)
public class ImmobilizerVehiclesFragment extends BaseFragment {


    public SearchHistoryView searchBar;
    public VehicleSoftInfo vehicleInfo;
    public String serialNum, language;
    public ImmobilizerVehiclesListAdapter adapter;
    public ListRecyclerView recyclerView;
    /**
     * Holds the current list load; refreshVehicleList starts no new load while RxDisposables
     * reports this one active.
     */
    public Disposable disposable;
    /**
     * Collects one VCI subscription per accepted tap; onDestroyView clears them so pending
     * selections stop with the view.
     */
    private final CompositeDisposable selectDisposables = new CompositeDisposable();
    public FrequencyLimiter throttle = new FrequencyLimiter(2, 1000);
    /**
     * Bound once so that the same reference is passed to addStateListener in onResume and to
     * removeStateListener in onDestroyView.
     */
    public final ProgressCallback diagStateListener = this::onDiagStateChanged;
    /**
     * The default of 6 is replaced in onViewCreated by a resource value; showList compares the
     * list size against it.
     */
    public int maxLines = 6;
    /**
     * Keeps dataObserver registered at most once across repeated onResume calls, and lets
     * onDestroyView remove it only when it was added.
     */
    public boolean observing = false;
    public Observer dataObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
           refreshVehicleList();
        }
    };

    /**
     * The key must match the one onResume reads, or vehicleInfo stays null and no list is ever
     * loaded.
     */
    public static Bundle createArguments(VehicleSoftInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_VEHICLE_INFO", info);
        return bundle;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both values are filters for every table query in loadImmobilizerList and
        // buildVehicleList, so they must be set before the first load in onResume.
        serialNum = KvStore.getChannelId(context);
        language = LocaleUtils.getCurrentLanguage(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchBar != null) {
            searchBar.removeSearchTextWatcher();
        }
        VehicleDiagManager.getInstance().removeStateListener(diagStateListener);
        if (observing) {
            observing = false;
            ImmobilizerSoftInfoTable.getInstance(context).deleteObserver(dataObserver);
        }
        dismissLoading();
        RxDisposables.disposeQuietly(disposable);
        selectDisposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bundle is read again on each resume; when there is no bundle, the vehicleInfo from
        // an earlier resume is kept.
        Bundle bundle = getBundle();
        if (bundle != null) {
            vehicleInfo = bundle.getParcelable("BUNDLE_VEHICLE_INFO");
        }
        if(vehicleInfo!=null){
            showErrorPageWithTitle(vehicleInfo.getVehiclesName(),vehicleInfo.getVehicleVersion());
        }
        if (searchBar != null) {
            searchBar.addSearchTextWatcher();
        }
        refreshVehicleList();
        VehicleDiagManager.getInstance().addStateListener(diagStateListener);
        if (!observing) {
            observing = true;
            ImmobilizerSoftInfoTable.getInstance(context).addObserver(dataObserver);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ImmobilizerVehiclesListAdapter();
        recyclerView = view.findViewById(R.id.lrv_common);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        maxLines = getResources().getInteger(R.integer.lines_max_size);
        initSearchBar(view);
    }

    /**
     * Callable from onResume and from the table observer, which may notify while a load is still
     * running; the active check collapses such overlapping requests into the load already in
     * progress.
     */
    public void refreshVehicleList() {
        if (vehicleInfo == null) {
            Log.e("ImmobilizerVehicles", "asyncLoadVehicleList softInfo is null!");
            return;
        }
        if (RxDisposables.isActive(disposable)) {
            return;
        }
        disposable = io.reactivex.rxjava3.core.Observable.create(this::loadImmobilizerList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(list -> this.showList((List) list)).subscribe();
    }

    /**
     * Runs on the io scheduler. When vehicleInfo is null it completes without emitting, so
     * showList is not called and the adapter keeps its old data.
     */
    private void loadImmobilizerList(ObservableEmitter<List<VehicleSoftInfo>> emitter) {
        if (vehicleInfo != null) {
            String version = vehicleInfo.getVehicleVersion();
            List<ImmobilizerSoftInfo> list = ImmobilizerSoftInfoTable.getInstance(context).queryList(vehicleInfo.getVehicleId(),
                    serialNum, language, version);
            Logger.logList("ImmobilizerVehicles", "ImmobilizerSoftInfoTable queryList: ", list);
            List<VehicleSoftInfo> softInfo = buildVehicleList(list);
            emitter.onNext(softInfo);
        }
        emitter.onComplete();
    }

    /**
     * The search panel appears only for lists longer than maxLines; with maxLines 6, seven entries
     * show it and six hide it.
     */
    private void showList(List list) {
        if (adapter != null) {
            if (searchBar != null) {
                searchBar.setSearchPanelVisible(list != null && list.size() > maxLines);
            }
            adapter.updateVehicles(list);
        }
    }

    /**
     * onDiagStateChanged 诊断状态
     *
     * @param state 连接状态
     */
    private void onDiagStateChanged(int state) {
        new StringBuilder().append("onDiagStateChanged: ").append(state);
        switch (state) {
            case 1:
            case 3:
            case 2:
                if (isVisible()) {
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

    /**
     * Turns each non-null immobilizer row into a launchable VehicleSoftInfo. A row whose own
     * software is installed is kept as is when it has no linked vehicle id; with a linked id it is
     * kept only if the linked software resolves, and that software's file path and vehicle id
     * become its lib path and lib id. A row without installed software is kept only with a linked
     * id and a non-empty name. For example, row A linked to B, with no software for A and B at
     * path P, yields a new entry with id A, lib id B, and lib path and file path P. Null input
     * returns an empty list.
     */
    public final List buildVehicleList(List<ImmobilizerSoftInfo> list) {
        VehicleSoftInfo vehicleSoftInfo;
        List vehicleSoftInfos = new ArrayList<>();
        if (list == null) {
            return Collections.emptyList();
        }

        for (ImmobilizerSoftInfo info : list) {
            if (info == null) {
                continue;
            }

            VehicleSoftInfoTable infoTable = VehicleSoftInfoTable.getInstance(context);
            vehicleSoftInfo = infoTable.queryLatestVehicleSoftGeVersion(context, info.getVehicleId(),
                    serialNum, language, info.getVehicleVersion());
            new StringBuilder().append("find version soft info: ").append(vehicleSoftInfo);
            if (vehicleSoftInfo != null) {
                //查找关联车系
                String linkVehicleId = info.getLinkedVehicleId();
                new StringBuilder().append("findExistVehicleSoftInfo: ").append(linkVehicleId);
                if (!TextUtils.isEmpty(linkVehicleId)) {
                    VehicleSoftInfo softInfo = null;
                    // Supported linked types are looked up by exact version; others take the
                    // latest installed software at or above the row's version.
                    if (DiagTypes.isSupported(linkVehicleId)) {
                        softInfo = infoTable.queryVehicleSoftInfo(linkVehicleId, serialNum, language,
                                info.getVehicleVersion());
                    } else {
                        softInfo = infoTable.queryLatestVehicleSoftGeVersion(context,linkVehicleId,
                                serialNum, language, info.getVehicleVersion());
                    }
                    if (softInfo != null) {
                        new StringBuilder().append("has find link vehicle soft =").append(softInfo.getVehicleId());
                        vehicleSoftInfo.setLibPath(softInfo.getFilePath());
                        vehicleSoftInfo.setLibId(softInfo.getVehicleId());
                        vehicleSoftInfos.add(vehicleSoftInfo);
                    }
                } else {
                    vehicleSoftInfos.add(vehicleSoftInfo);
                }
            } else {
                // No installed software and no linked vehicle id: the row is dropped.
                String linkVehicleId = info.getLinkedVehicleId();//依赖车系
                if (!TextUtils.isEmpty(linkVehicleId)) {
                    //查找第一个支持的/最新版本车系
                    VehicleSoftInfo notEditInfo = null;
                    notEditInfo = new VehicleSoftInfo();
                    notEditInfo.setVehicleId(info.getVehicleId());
                    String softName = info.getVehicleName();
                    if (!TextUtils.isEmpty(softName)) {
                        // Language comes from getVehicleLanguage here, while every query uses the
                        // language field from getCurrentLanguage.
                        notEditInfo.setSoftLanguage(LocaleUtils.getVehicleLanguage(context));
                        notEditInfo.setSerialNum(KvStore.getChannelId(context));
                        notEditInfo.setVehiclesName(info.getVehicleName());
                        notEditInfo.setVehicleVersion(info.getVehicleVersion());
                    } else {
                        // A nameless row is dropped before the linked lookup, so a resolvable
                        // linked vehicle cannot save it.
                        continue;
                    }

                    VehicleSoftInfo softInfo = null;
                    if (DiagTypes.isSupported(linkVehicleId)) {
                        softInfo = VehicleSoftInfoTable.getInstance(context).queryVehicleSoftInfo(linkVehicleId,
                                serialNum, language, info.getVehicleVersion());
                    } else {

                        softInfo = VehicleSoftInfoTable.getInstance(context).queryLatestVehicleSoftGeVersion(context, linkVehicleId,
                                serialNum, language, info.getVehicleVersion());
                    }
                    if (softInfo != null) {
                        new StringBuilder().append("has find link vehicle soft =").append(softInfo.getVehicleId());
                        notEditInfo.setLibPath(softInfo.getFilePath());
                        notEditInfo.setLibId(softInfo.getVehicleId());
                        notEditInfo.setFilePath(softInfo.getFilePath());
                        vehicleSoftInfos.add(notEditInfo);
                    }
                }
            }
        }

        return vehicleSoftInfos;
    }

    /**
     * Each text change filters the adapter in place; the list is not queried again.
     */
    public final void initSearchBar(View hostView) {
        searchBar = new SearchHistoryView(getActivity(), 2) {
            @Override
            public void onSearchTextChanged(String text) {
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        };
        searchBar.bindViews(hostView);
    }

    /**
     * Records the current search text before handing the entry to onVehicleSelected, whose result
     * becomes the click result.
     */
    private boolean onItemClick(int position) {
        if (searchBar != null) {
            searchBar.searchCurrentText();
        }
        return adapter != null && onVehicleSelected((VehicleSoftInfo) adapter.getItem(position));
    }

    /**
     * 选择车系，连接设备
     *
     * @param info 车系信息
     */
    public final boolean onVehicleSelected(VehicleSoftInfo info) {
        if (DialogHelper.warnIfSoftwareRunning(context, getChildFragmentManager())) {
            return true;
        }
        if (throttle.isLimitReached()) {
            Logger.info("ImmobilizerVehicles", "onCreateWidgets: ---------fast click");
            return true;
        }
        Logger.info("ImmobilizerVehicles", "onCreateWidgets: ----------fast click yes");
        if (info != null) {
            // The launch info tags the start as a special-function launch for both the launch
            // source and the history category.
            VehicleSoftLaunchInfo softInfo = new VehicleSoftLaunchInfo(LaunchSource.SPECIAL_FUNCTION.getValue(),
                    info, HistoryCategory.SPECIAL_FUNCTION.getValue());

            // Each VCI state updates the connecting dialog, then goes to NoDeviceObserver, then to
            // createSelectTask. Only state 1 produces further work, because every other state maps
            // to an empty observable.
            selectDisposables.add(VCIServiceManager.getInstance().observeVCIOpen().observeOn(AndroidSchedulers.mainThread()).
                    doOnNext(this::onConnectStateChanged).doOnNext(new NoDeviceObserver(context))
                    .flatMap(state -> createSelectTask(softInfo, info, state)).subscribe());
        }
        return false;
    }

    /**
     * State 2 shows a non-cancellable connecting dialog while the fragment is visible; state 1 and
     * every other state dismiss it.
     */
    private void onConnectStateChanged(Integer state) {
        new StringBuilder().append("doAutomaticRead0: ").append(Thread.currentThread());
        switch (state) {
            case 2:
                if (isVisible()) {
                    showLoading2(new LoadingDialog.Builder(R.string.connecting_vci).setCancelable2(false));
                }
                break;
            case 1:
            default:
                dismissLoading();
                break;
        }
    }

    /**
     * State 1 is the only state that starts the device check and launch; all other states complete
     * at once and do nothing.
     */
    private ObservableSource createSelectTask(VehicleSoftLaunchInfo softInfo, VehicleSoftInfo info,
                                                Integer state) {
        switch (state) {
            case 1:
                return new SelectVehicleTask(this, context, softInfo, info).createCheck();
            default:
                return io.reactivex.rxjava3.core.Observable.empty();
        }
    }
}
