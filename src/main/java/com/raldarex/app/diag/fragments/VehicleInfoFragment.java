/*
 * Shows the installed vehicle software as a grid with a letter side bar, and turns a tap on an
 * entry into a diagnosis launch. The data comes from the ExtraPresenter set through
 * attachPresenter. lazyInit, onVehiclesDataReady and showExtras filter its list by product, load
 * it into VehicleInfoGridAdapter and rebuild the letter index. A tap passes file and
 * running-software checks, may run a VCI firmware check over Bluetooth through connectAndLoad, and
 * then calls presenter.removeExtra; showExtra is the view callback that runs launchVehicleDiag.
 * Listeners registered in onViewCreated and onResume are removed again in onDestroyView.
 */
package com.raldarex.app.diag.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.UninstallListener;
import app.listener.UpgradeListener;

import app.callback2.ProgressCallback;

import com.blankj.utilcode.util.Utils;
import com.raldarex.app.AppUiController;
import com.raldarex.app.ProductFlavorUtils;
import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.SingleVehicleWrapper;
import com.raldarex.app.diag.adapters.VehicleInfoGridAdapter;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.app.setting.VehicleLoadSortListener;
import com.raldarex.app.setting.VehicleLoadManager;
import com.raldarex.businesslib.constans.Constans;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ClickGuard;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.DataReadyListener;
import com.raldarex.db.DataReadyNotifier;
import com.raldarex.db.VehicleInfoComparator;
import com.raldarex.db.VehicleLoadSort;
import com.raldarex.db.bean.HistoryToken;
import com.raldarex.db.bean.VehicleInfo;
import com.raldarex.db.bean.VehicleInfoExtra;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.HistoryTokenTable;
import com.raldarex.db.table.VehicleInfoView;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vehicle.hvci.FirmwareHelper;
import com.raldarex.vehicle.hvci.VCIUtils;
import com.raldarex.webservice.model.UpdateBean;
import com.raldarex.widgets.indexbar.QuickIndexBar;
import com.raldarex.widgets.recyclerview.GridRecyclerView;

import product.config.ProductConfig2;

import app.bluetooth.BluetoothUtils;

import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;

import app.dialog2.DialogHelper;

import app.state.InputWatcherManager;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.diag.launch.VehicleSoftLaunchInfo;
import app.diag.launch.VehicleSoftLaunchManager;

import app.recycler.listener.OnKeyListener;
import app.recycler.listener.OnMenuClickListener;

import app.log.Logger;

import app.mvp.vehicle.ExtraPresenter;
import app.mvp.vehicle.ExtraView;

import app.navigation.FragmentNavigator;
import app.navigation.ModuleRegistry;

import router.RouterManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.firmware.LetterSideBar;

import app.storage.KvStore;

import app.task.RxDisposables;

import app.constants.AppThreads;

import ui.ToastHelper;

import app.vehicleinfo.VehicleInfoPresenter;

/**
 * 车型信息列表的 Fragment 实现
 */
@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_diag_vehicle_info)
public class VehicleInfoFragment extends BaseFragment
        implements DataReadyListener, ModuleRegistry, ExtraView, VehicleMainPagerFragment.TabKeyHandler {

    public final ClickGuard clickGuard = new ClickGuard(2, 2000L);
    public GridRecyclerView recyclerView;
    public VehicleInfoGridAdapter adapter;
    public View loadingView;
    public TextView letterView;
    public final LetterSideBar letterHelper = new LetterSideBar();
    /**
     * Stays false until the first scroll callback after onViewCreated. The scroll listener shows
     * the letter bubble only once it is true.
     */
    public boolean hasScrolled = false;
    public QuickIndexBar quickIndexBar;
    public View quickIndexBackground;
    /**
     * Assigned only in attachPresenter. Most users check it for null first, but showSoftInfoDialog
     * expects it to be set.
     */
    public ExtraPresenter presenter;
    public VehicleInfoExtra emptyInfo = VehicleInfoExtra.newInstance(new VehicleInfo());
    /**
     * Filter text last passed to the adapter. Because it starts as null, a first key of null is
     * treated as unchanged and ignored.
     */
    public String lastKey = null;

    /**
     * Subscription of the running connectAndLoad chain. It is disposed before a new chain starts
     * and in onDestroyView, so at most one chain is alive.
     */
    public Disposable loadDisposable;

    /**
     * Re-sorts the adapter's items with a locale-aware comparator, but only while an activity is
     * attached. The side bar is kept only for the LETTER sort; any other sort hides the bar and
     * its background.
     */
    public final VehicleLoadSortListener sortListener = sort -> {
        Logger.debug("VehicleLoadSortListener", "监听到当前排序规则 : " + sort.getSort());
        if (adapter != null) {
            if (getActivity() != null) {
                Collections.sort(adapter.getItems2(),
                        new VehicleInfoComparator(LocaleUtils.getLocale(getActivity())));
            }
            if (sort.getSort() == VehicleLoadSort.LETTER.getSort()) {
                refreshLetterIndex(adapter.getItems2());
            } else {
                quickIndexBar.setVisibility(View.GONE);
                quickIndexBackground.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Entry of the most recent tap. The later asynchronous steps (launchSelected,
     * onUpgradeDecision) read this field rather than a captured value, so a newer tap changes what
     * they launch.
     */
    public VehicleInfoExtra selectedInfo = null;
    /**
     * Every branch returns true, so the click is always consumed. The order matters: the rate
     * guard comes first, then the running-software warning, the file check and the DEMO shortcut,
     * and only then the optional VCI check.
     */
    public final OnKeyListener itemClickListener = position -> {
        // Drops the tap when the click guard reports its limit is reached.
        if (clickGuard.isLimitReached()) return true;
        if (DialogHelper.warnIfSoftwareRunning(context, getChildFragmentManager())) {
            return true;
        }
        KvStore.getKv().putBoolean("CAPTURE_SWITCH", false);
        selectedInfo = adapter == null ? null : (VehicleInfoExtra) adapter.getItem(position);

        // hasFiles returns false for null, so a null adapter or item also lands in the
        // damaged-software dialog. The code below can rely on selectedInfo being non-null.
        if (!hasFiles(selectedInfo)) {
            // 检查车型文件, 如果不存在车型文件, 爆窗
            DialogHelper.showSoftwareDamageError(R.string.vehicle_software_damaged, getChildFragmentManager());
            return true;
        }

        // DEMO entries skip the VCI firmware check and go straight to the presenter.
        if (selectedInfo != null && selectedInfo.getVehicleId().equals("DEMO")) {
            if (presenter != null) {
                presenter.removeExtra(selectedInfo);
            }
            return true;
        }

        // The firmware check runs only while VCI_UPGRADE_CHECK is true, which is its default. When
        // Bluetooth is not connected, the entry is passed on without any check.
        if (KvStore.getKv().getBoolean("VCI_UPGRADE_CHECK", true)) {
            new StringBuilder().append("onItemClicked: isBluetoothVCIWorking() = ").append(BluetoothUtils.isBtConnected());
            if (BluetoothUtils.isBtConnected()) {
                connectAndLoad();
            } else {
                // 蓝牙加密狗没连接, 直接启动车型, 不需要版本检测升级
                if (presenter != null) {
                    presenter.removeExtra(selectedInfo);
                }
            }
            // Cleared after either branch, so later taps bypass the check until something sets the
            // flag to true again.
            KvStore.getKv().putBoolean("VCI_UPGRADE_CHECK", false);
        } else {
            if (presenter != null) {
                presenter.removeExtra(selectedInfo);
            }
        }
        return true;
    };

    /**
     * Completion step for connect states other than 1 and 2. It closes the loading dialog and
     * passes the selected entry to the presenter.
     */
    private void launchSelected() {
        dismissLoading();
        if (presenter != null) {
            presenter.removeExtra(selectedInfo);
        }
    }

    /**
     * Maps each VCI state to a follow-up. State 2 yields an empty source and so waits for the next
     * state. State 1 runs the device check on the io scheduler and feeds its result to
     * checkBinVersion. Any other state completes on the main thread through launchSelected.
     */
    private ObservableSource checkVciConnectState(Integer connectState) {
        new StringBuilder().append("checkBinVersionWithVCI: 1-0 connectState=").append(connectState);
        if (connectState == 2) {
            return Observable.empty();
        } else if (connectState == 1) {
            return new VciCheckTask(this, context).createCheck()
                    .observeOn(Schedulers.io())
                    .flatMap(this::checkBinVersion);
        } else {
            return Observable.empty().observeOn(AndroidSchedulers.mainThread()).doOnComplete(this::launchSelected);
        }
    }

    /**
     * Runs before checkVciConnectState for every emitted state. It shows the non-cancelable
     * connecting dialog only for state 2 and only while the fragment is visible.
     */
    private void showConnectingIfNeeded(Integer connectState) {
        new StringBuilder().append("checkBinVersionWithVCI: 0-1 connectState=").append(connectState);
        if (connectState == 2 && isVisible()) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(R.string.connecting_vci)
                    .setCancelable2(false);
            showLoading2(builder);
        }
    }

    /**
     * Decides whether the VCI firmware is older than the bundled binary. Only a result of 0 reads
     * the firmware version; any other state except 2 counts as up to date. State 2 yields nothing.
     */
    private ObservableSource checkBinVersion(Integer state) {
        boolean needsUpgrade = false;
        new StringBuilder().append("checkBinVersionWithVCI: 2-1 state=").append(state).append(",")
                .append(Thread.currentThread());
        if (state == 2) {
            return Observable.empty();
        }
        if (state == 0) {
            String type = KvStore.getDeviceName(context);
            String firmwareVersion = FirmwareHelper.getInstance().getFirmwareVersion(true, type, 10);
            new StringBuilder().append("checkBinVersionWithVCI: type = ").append(type).append(" , version = ")
                    .append(firmwareVersion);
            // The comparison is a plain String compareTo. For example, firmware "2.01" against bin
            // "2.03" gives a negative result, so an upgrade is needed. An empty version never
            // triggers one.
            if (!TextUtils.isEmpty(firmwareVersion) && (firmwareVersion.compareTo(VCIUtils.getBinVersion()) < 0)) {
                needsUpgrade = true;
            }
        }
        // Emits exactly one decision and hands it to onUpgradeDecision. That step shows the
        // upgrade dialog or passes the entry on.
        return Observable.just(needsUpgrade)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onUpgradeDecision);
    }

    /**
     * Closes the loading dialog in both cases, so the upgrade dialog or the launch is not shown
     * under it.
     */
    private void onUpgradeDecision(Boolean upgrade) {
        dismissLoading();
        if (upgrade) {
            showUpgradeDialog(selectedInfo);
        } else {
            // 固件是最新的, 直接启动车型
            if (presenter != null) {
                presenter.removeExtra(selectedInfo);
            }
        }
    }

    /**
     * Registered with VehicleDiagManager in onViewCreated and removed in onDestroyView.
     */
    public final ProgressCallback diagStateListener = state -> onDiagStateChanged(state);

    private void onDiagStateChanged(int state) {
        new StringBuilder().append("onDiagStateChanged: ").append(state);
        // States 1, 2 and 3 leave the dialog and timeout alone. Any other state cancels the VCI
        // timeout posted in launchVehicleDiag and closes the loading dialog, and -1 also shows a
        // "start failed" toast.
        if (state != 1 && state != 3 && state != 2) {
            AppThreads.mainHandler.removeCallbacks(vciTimeoutRunnable);
            dismissLoading();
            if (state == -1) {
                ToastHelper.showShortResource(context, R.string.start_diag_service_failed);
            }
        } else {
            isVisible();
        }
    }

    /**
     * Starts the Bluetooth VCI path for a tap. It shows a loading dialog, then follows the VCI
     * open-state stream through showConnectingIfNeeded and checkVciConnectState on the main thread
     * until one of them launches or offers an upgrade.
     */
    public final void connectAndLoad() {
        showLoading2(new LoadingDialog.Builder(R.string.loading_info));
        // Drops any earlier chain so two state streams never act on the same selectedInfo.
        RxDisposables.disposeQuietly(loadDisposable);
        loadDisposable = VCIServiceManager.getInstance().observeVCIOpen()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::showConnectingIfNeeded)
                .flatMap(this::checkVciConnectState)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Creates the fragment and a VehicleInfoPresenter bound to it through attachView. The
     * fragment's own presenter field is set only through attachPresenter.
     */
    public static VehicleInfoFragment newInstance(Context context, int productId, FragmentNavigator navigator) {
        VehicleInfoFragment fragment = new VehicleInfoFragment();
        VehicleInfoPresenter vehicleInfoPresenter = new VehicleInfoPresenter(context, productId);
        vehicleInfoPresenter.attachView(fragment);
        vehicleInfoPresenter.setNavigator(navigator);
        return fragment;
    }

    /**
     * These static accessors expose fragment state to code outside the instance. The scroll
     * listener below and SoftInfoCallback use them.
     */
    public static boolean isScrolled(VehicleInfoFragment fragment) {
        return fragment.hasScrolled;
    }

    public static ClickGuard getClickGuard(VehicleInfoFragment fragment) {
        return fragment.clickGuard;
    }

    public static GridRecyclerView getRecyclerView(VehicleInfoFragment fragment) {
        return fragment.recyclerView;
    }

    public static ExtraPresenter getPresenter(VehicleInfoFragment fragment) {
        return fragment.presenter;
    }

    public static VehicleInfoExtra getSelectedInfo(VehicleInfoFragment fragment) {
        return fragment.selectedInfo;
    }

    public static QuickIndexBar getQuickIndexBar(VehicleInfoFragment fragment) {
        return fragment.quickIndexBar;
    }

    public static View getQuickIndexBackground(VehicleInfoFragment fragment) {
        return fragment.quickIndexBackground;
    }

    public static LetterSideBar getLetterHelper(VehicleInfoFragment fragment) {
        return fragment.letterHelper;
    }

    public static TextView getLetterView(VehicleInfoFragment fragment) {
        return fragment.letterView;
    }

    public static void setScrolled(VehicleInfoFragment fragment, boolean hasScrolled) {
        fragment.hasScrolled = hasScrolled;
    }

    public static void setSelectedInfo(VehicleInfoFragment fragment, VehicleInfoExtra info) {
        fragment.selectedInfo = info;
    }

    public static void startConnection(VehicleInfoFragment fragment) {
        fragment.connectAndLoad();
    }

    public static boolean hasFilesFor(VehicleInfoFragment fragment, VehicleInfoExtra info) {
        return fragment.hasFiles(info);
    }

    public static void updateLetterIndex(VehicleInfoFragment fragment, List<VehicleInfoExtra> list) {
        fragment.refreshLetterIndex(list);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Undoes the registrations made in onViewCreated and onResume and stops the connect chain.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoading();
        // An exception in any step of this block skips the steps after it and is only printed.
        try {
            VehicleDiagManager.getInstance().removeStateListener(diagStateListener);
            VehicleInfoView.getInstance(getActivity()).removeDataReadyListener(this);
            InputWatcherManager.getInstance().removeListener(this);
            if (presenter != null) {
                presenter.destroy();
            }
            RxDisposables.disposeQuietly(loadDisposable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept outside the try, so the sort listener is removed even when an earlier step throws.
        VehicleLoadManager.getInstance().removeListener(sortListener);
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        new StringBuilder().append("onHiddenChanged --->: hidden = ").append(hidden);

        // Coming back into view reloads from the presenter only when the adapter holds no items. A
        // non-empty list is kept as is.
        if (!hidden && presenter != null) {
            // 列表为空时刷新
            if (adapter.getItems2().size() > 0) {
                return;
            }

            presenter.refresh();
        }
    }

    /**
     * Registered on every resume; the matching removal happens in onDestroyView.
     */
    @Override
    public void onResume() {
        super.onResume();
        VehicleInfoView.getInstance(getActivity()).addDataReadyListener(this);
        InputWatcherManager.getInstance().addListener(this);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void attachPresenter(final ExtraPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * While the grid is in edit mode, any key leaves edit mode and is consumed. Otherwise false is
     * returned so the host handles the key.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (adapter != null && adapter.isEditMode()) {
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Presenter callback that runs the full launch checks for the given entry.
     */
    @Override
    public void showExtra(VehicleInfoExtra info) {
        launchVehicleDiag(info);
    }

    @Override
    public void setTabActive(boolean active) {}

    /**
     * Answers true only for the exact id "ID_VEHICLE_INFO".
     */
    @Override
    public boolean isModuleActive(String moduleId) {
        return "ID_VEHICLE_INFO".equals(moduleId);
    }

    /**
     * Treats the key as filter text and applies it on the AsyncTask thread pool, not on the
     * caller's thread.
     */
    @Override
    public void removeModule(final String key) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> updateListKey(key));
    }

    /**
     * Both special-function notifications are forwarded unchanged to DataReadyNotifier with this
     * fragment.
     */
    @Override
    public void onSpecialFunctionVehiclesDataReady(String status) {
        DataReadyNotifier.notifySpecialVehicles(this, status);
    }

    @Override
    public void onSpecialFunctionsDataReady() {
        DataReadyNotifier.notifySpecialFunctions(this);
    }

    /**
     * Reloads from the presenter after the vehicle table reports new data. It filters by product,
     * hides the loading view and rebuilds the letter index after the adapter has the new items.
     */
    @Override
    public void onVehiclesDataReady() {
        if (presenter != null) {
            List<VehicleInfoExtra> extras = presenter.getExtras();
            List<VehicleInfoExtra> filteredExtras = SingleVehicleWrapper.INSTANCE.filterVehiclesByProduct(extras);
            adapter.setItems(filteredExtras);
            loadingView.setVisibility(View.INVISIBLE);
            refreshLetterIndex(filteredExtras);
        }
    }

    /**
     * Builds the grid, its adapter and the quick index bar, and registers the sort,
     * diagnosis-state and scroll listeners. The presenter must already be attached for the data
     * callbacks to fill the list.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VehicleLoadManager.getInstance().addListener(sortListener);
        recyclerView = view.findViewById(R.id.rv_vehicle_info);
        adapter = new VehicleInfoGridAdapter(recyclerView);
        loadingView = view.findViewById(R.id.ll_layout);

        recyclerView.setOnTouchListener(this::hideKeyboardOnTouch);
        hasScrolled = false;

        // Tap launches, long press toggles edit mode, and the adapter's uninstall and upgrade
        // hooks go to deleteListener and launchListener.
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(toggleListener);
        adapter.setUninstallListener(deleteListener);
        adapter.setUpgradeListener(launchListener);
        bindAdapter();

        // 列表布局变化监听
        DiagLayoutViewModel diagLayoutViewModel =
                new ViewModelProvider(requireActivity()).get(DiagLayoutViewModel.class);

        // Area select mode 2 fixes the grid at five columns. In any other mode the column count
        // follows the activity-scoped grid flag through setGridSpan.
        if (ProductFlavorUtils.getAreaSelectMode() == 2) {
            recyclerView.setSpanCount(5);
        } else {
            diagLayoutViewModel.getGridEnabled().observe(getViewLifecycleOwner(), isGridEnabled -> {
                setGridSpan((Boolean) isGridEnabled);
            });
        }

        ViewStub bottomQuickBar;
        // Only the BOTTOM mode uses the bottom stub; RIGHT and every other mode inflate the
        // right-hand stub.
        if (ProductConfig2.getInstance().getQuickIndexBarMode() == QuickIndexBar.ShowQuickMode.BOTTOM.getShowQuickMode()) {
            bottomQuickBar = view.findViewById(R.id.bottom_quick_index_bar);
        } else if (ProductConfig2.getInstance().getQuickIndexBarMode() == QuickIndexBar.ShowQuickMode.RIGHT.getShowQuickMode()) {
            bottomQuickBar = view.findViewById(R.id.right_quick_index_bar);
        } else {
            bottomQuickBar = view.findViewById(R.id.right_quick_index_bar);
        }

        // Inflating the stub creates the bar and its background. Both are looked up inside the
        // inflated view.
        View quickBarView = bottomQuickBar.inflate();
        quickIndexBar = (QuickIndexBar) quickBarView.findViewById(R.id.quickIndexBar);
        quickIndexBackground = quickBarView.findViewById(R.id.quickIndexBarBG);
        letterView = (TextView) view.findViewById(R.id.tvLetter);
        quickIndexBar.setOnTouchLetterListener(this::onTouchLetter);
        // Lets diagnosis state changes close the loading dialog and cancel the VCI timeout.
        VehicleDiagManager.getInstance().addStateListener(diagStateListener);

        // Keeps the side bar's highlighted letter in step with the first visible vehicle, and
        // flashes that letter once scrolling has begun.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager gridLayoutManager = (GridLayoutManager) getRecyclerView(VehicleInfoFragment.this).getLayoutManager();
                if (gridLayoutManager == null) return;

                int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                // Positions before protectedCount are skipped. With protectedCount 2 and the first
                // visible position 0, the letter is taken from position 2.
                firstVisiblePosition = firstVisiblePosition < adapter.protectedCount ? adapter.protectedCount : firstVisiblePosition;
                // Nothing is shown unless the list has entries past the protected ones and the
                // side bar is enabled for that many items.
                if (adapter.getItems2().size() > adapter.protectedCount && adapter.getItem(firstVisiblePosition) != null) {
                    if (getLetterHelper(VehicleInfoFragment.this).shouldShowSideBar(adapter.getItems2().size())) {
                        getQuickIndexBar(VehicleInfoFragment.this)
                                .setLetter(((VehicleInfoExtra) adapter.getItem(firstVisiblePosition)).getKey());
                        // RecyclerView also sends onScrolled with dx and dy of 0 after a layout.
                        // The first callback therefore only updates the bar, and the bubble
                        // appears from the second one on.
                        if (isScrolled(VehicleInfoFragment.this)) {
                            getLetterHelper(VehicleInfoFragment.this).showLetter(getLetterView(VehicleInfoFragment.this),
                                    ((VehicleInfoExtra) adapter.getItem(firstVisiblePosition)).getKey());
                        }
                        setScrolled(VehicleInfoFragment.this, true);
                    }
                }
            }
        });
    }

    /**
     * Shows a non-cancelable loading dialog with the uninstall-waiting text.
     */
    @Override
    public void showEmpty() {
        LoadingDialog.Builder builder = new LoadingDialog.Builder(R.string.setting_uninstall_models_waiting)
                .setCancelable2(false);
        showLoading2(builder);
    }

    /**
     * Shows the loading view, then uses the presenter's cached list when it has entries. Otherwise
     * it asks the presenter to refresh and leaves the loading view to the data callbacks.
     */
    @Override
    public void lazyInit() {
        if (presenter != null) {
            loadingView.setVisibility(View.VISIBLE);
            List<VehicleInfoExtra> extras = presenter.getExtras();
            new StringBuilder().append(presenter.getSelectedIndex()).append("  ,, list,size = ").append(extras.size());

            // Cached rows are shown at once and the loading view is hidden straight away.
            if (!extras.isEmpty()) {
                // 数据库已有数据,先显示已有数据使用列表
                List<VehicleInfoExtra> filteredExtras = SingleVehicleWrapper.INSTANCE.filterVehiclesByProduct(extras);
                adapter.setItems(filteredExtras);
                loadingView.setVisibility(View.INVISIBLE);
                refreshLetterIndex(filteredExtras);
            } else {
                presenter.refresh();
            }
        }
    }

    /**
     * A null list is handled as an empty one. The adapter is updated and edit mode left only while
     * the fragment is visible. The letter index and loading view are updated in every case.
     */
    @Override
    public void showExtras(List list) {
        List<VehicleInfoExtra> filteredExtras;
        if (list != null) {
            new StringBuilder().append("onUpdateList: list.size() = ").append(list.size());
            filteredExtras = SingleVehicleWrapper.INSTANCE.filterVehiclesByProduct(list);
        } else {
            filteredExtras = new ArrayList<>();
        }
        if (isVisible()) {
            if (adapter != null) {
                adapter.setEditMode(false);
                adapter.setItems(filteredExtras);
            }
        }
        refreshLetterIndex(filteredExtras);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the entry's file path names an existing directory with at least one
     * child. A null entry, an empty path, a missing path or a plain file gives false, because
     * listFiles returns null for a file.
     */
    public final boolean hasFiles(VehicleInfoExtra info) {
        if (info == null) return false;
        if (TextUtils.isEmpty(info.getFilePath())) return false;
        File file = new File(info.getFilePath());
        Logger.debug("VehicleInfoFragment", "FilePath: ", info.getFilePath());
        if (file.exists()) {
            File[] files = file.listFiles();
            return files != null && files.length > 0;
        }
        return false;
    }

    /**
     * Same directory test as hasFiles, applied to a bare path. launchVehicleDiag uses it for the
     * resolved library path.
     */
    public final boolean hasFilesAt(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        Logger.debug("VehicleInfoFragment", "FilePath: ", path);
        if (file.exists()) {
            File[] files = file.listFiles();
            return files != null && files.length > 0;
        }
        return false;
    }

    /**
     * A long press flips edit mode on the whole grid and redraws every item. handleKeyDown turns
     * it off again.
     */
    public final OnMenuClickListener toggleListener = id -> {
        if (adapter != null) {
            boolean editMode = adapter.isEditMode();
            adapter.setEditMode(!editMode);
            adapter.notifyDataSetChanged();
        }
        return true;
    };

    /**
     * Asks for confirmation before anything changes. Only the positive button reaches the
     * presenter.
     */
    public final UninstallListener deleteListener = new UninstallListener() {
        private boolean uninstall(VehicleInfoExtra selectedInfo, int which) {
            // Passes the entry to presenter.addExtra and redraws the grid. The which argument is
            // not used.
            if (presenter != null) {
                presenter.addExtra(selectedInfo);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return true;
        }

        @Override
        public void onUninstall(final VehicleInfoExtra info) {
            MessageDialog messageDialog = new MessageDialog();
            messageDialog.setTitleResId(R.string.delete);
            messageDialog.setMessageRes(R.string.setting_uninstall_models_tip);
            messageDialog.setPositiveListener(id -> uninstall(info, id));

            messageDialog.showSafely(getChildFragmentManager());
        }
    };

    /**
     * Mutates the passed VehicleSoftInfo: it adds one use and stamps the current time in
     * milliseconds, then writes the row back. A history token is inserted when the factory returns
     * one.
     */
    public final void recordUseFrequency(VehicleSoftInfo info) {
        if (info == null) return;
        Logger.info("VehicleInfoFragment", "getUseFrequency: =" + info.getUseFrequency());
        info.incrementUseCount();
        info.setLastUseDate(System.currentTimeMillis());

        VehicleSoftInfoTable sqLiteDao = VehicleSoftInfoTable.getInstance(getActivity());
        sqLiteDao.updateSource(info);

        // 插入历史浏览数据
        HistoryToken instance = HistoryToken.instanceSoftVersionSelected(info.getVehicleId(), info.getVehicleVersion());
        if (instance != null) {
            HistoryTokenTable.getInstance(context).insertHistoryToken(instance);
        }
    }

    /**
     * Ignores which entry triggered it and always opens app module 9 through openVehicleSettings.
     */
    public final UpgradeListener launchListener = this::openVehicleSettings;

    /**
     * The bar and its background are shown only when the letter helper accepts the list size, and
     * hidden (INVISIBLE) otherwise. The letters come from the adapter's index map, not from list,
     * so callers fill the adapter first.
     */
    public final void refreshLetterIndex(List<VehicleInfoExtra> list) {
        if (list == null || quickIndexBar == null) return;
        quickIndexBar.setVisibility(letterHelper.shouldShowSideBar(list.size()) ? View.VISIBLE : View.INVISIBLE);
        if (quickIndexBackground != null) {
            quickIndexBackground.setVisibility(letterHelper.shouldShowSideBar(list.size()) ? View.VISIBLE : View.INVISIBLE);
        }
        if (adapter != null && letterHelper.shouldShowSideBar(list.size())) {
            // The bar's letters are replaced only when the map has at least one key. An empty map
            // leaves the previous letters in place.
            Map<String, Integer> map = adapter.getVehicleIndexMap();
            if (map != null && map.size() > 0) {
                Set<String> letters = map.keySet();
                quickIndexBar.setLetters(new ArrayList<>(letters));
            }
            try {
                // Highlights the key of the first entry after the protected positions. Any
                // exception from this lookup is swallowed.
                if (list.size() > adapter.protectedCount && list.get(adapter.protectedCount) != null) {
                    quickIndexBar.setLetter(list.get(adapter.protectedCount).getKey());
                }
            } catch (Exception e) {
                // 异常暂不处理
            }
        }
    }

    /**
     * The dialog cannot be dismissed by an outside touch, so the user must choose between
     * upgrading and skipping.
     */
    public final void showUpgradeDialog(final VehicleInfoExtra selectedInfo) {
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setTitleResId(R.string.vci_upgrade_title);
        messageDialog.setMessageRes(R.string.vci_upgrade_new_firmware);
        messageDialog.setCancelOnTouchOutside(false);
        messageDialog.setPositiveListener(id -> openUpgradeActivity(id));
        messageDialog.setNegativeListener(id -> skipUpgrade(selectedInfo, id));
        messageDialog.showSafely(getChildFragmentManager());
    }

    /**
     * Closes any loading dialog and navigates to the VCI upgrade screen without launching the
     * vehicle.
     */
    private boolean openUpgradeActivity(int which) {
        dismissLoading();
        RouterManager.getInstance().build("/firmwareManager/VCIUpgradeActivity").navigation();
        return true;
    }

    /**
     * Skipping turns off the cached-update prompt for this fragment and continues to the presenter
     * with the entry.
     */
    private boolean skipUpgrade(VehicleInfoExtra selectedInfo, int which) {
        promptUpgrade = false;
        if (presenter != null) {
            presenter.removeExtra(selectedInfo);
        }
        return true;
    }

    /**
     * Set to false by skipUpgrade. After that, launchVehicleDiag no longer checks the cached
     * firmware update for this fragment instance.
     */
    public boolean promptUpgrade = true;

    /**
     * Built-in VCI products launch directly after checks for firmware, the database row, the
     * library files and running software. Other products load the software row on the io scheduler
     * and then open the selection dialog on the main thread; any error in that stream shows the
     * damaged-software dialog.
     */
    public final void launchVehicleDiag(VehicleInfoExtra mSelectedInfo) {
        if (mSelectedInfo == null) {
            DialogHelper.showSoftwareDamageError(R.string.vehicle_software_damaged, getFragmentManager());
            return;
        }
        if (ProductConfig2.getInstance().isBuiltInVci()) {
            // 固定VCI产品
            // 有更新的VCI固件,弹出升级对话框,选择不更新,不再弹出
            if (Constans.GsonCacheKeys.cachedUrls.size() > 0 && promptUpgrade) {
                // Only the first cached update entry is checked.
                String version = ((UpdateBean) Constans.GsonCacheKeys.cachedUrls.get(0)).getVersion();
                String currentVersion = ((UpdateBean) Constans.GsonCacheKeys.cachedUrls.get(0)).getCurrentVersion();
                String type = KvStore.getDeviceName(Utils.getApp());
                new StringBuilder().append("checkBinVersionWithVCI: type = ").append(type).append(" , currentVersion = ")
                        .append(currentVersion).append(" , version = ").append(version);
                // The dialog appears when currentVersion is non-empty and sorts before the bundled
                // bin version. For example, "1.0.3" against "1.0.5" prompts, while an empty
                // currentVersion never does.
                if (!(TextUtils.isEmpty(currentVersion) || currentVersion.compareTo(VCIUtils.getBinVersion()) >= 0)) {
                    showUpgradeDialog(mSelectedInfo);
                    return;
                }
            }
            // These three values select the installed software row. A missing row means the
            // software is treated as damaged.
            String serialNumber = mSelectedInfo.getSerialNumber();
            String softLanguage = mSelectedInfo.getSoftLanguage();
            String vehicleId = mSelectedInfo.getVehicleId();
            VehicleSoftInfoTable sqLiteDao = VehicleSoftInfoTable.getInstance(context);
            VehicleSoftInfo mInfo = sqLiteDao.queryVehicleSoftInfo(vehicleId, serialNumber, softLanguage);

            if (mInfo == null) {
                // 没有软件爆窗
                DialogHelper.showSoftwareDamageError(R.string.vehicle_software_damaged, getChildFragmentManager());
                return;
            }

            // The library is resolved for the entry's serial number and language. A null result is
            // handled like a missing row.
            VehicleSoftInfo info = VehicleSoftLaunchManager.getInstance(context).resolveLibrary(VehicleSoftInfo.clone(mInfo), serialNumber, softLanguage);
            if (info == null) {
                // 没有软件爆窗
                DialogHelper.showSoftwareDamageError(R.string.vehicle_software_damaged, getChildFragmentManager());
                return;
            }

            Logger.debug("VehicleInfoFragment", "Info: ", info);
            // The resolved software needs a non-empty library id and a library directory that
            // holds files.
            if (TextUtils.isEmpty(info.getLibId()) || !hasFilesAt(info.getLibPath())) {
                // 检测文件路径是否有文件/文件夹---库文件检测
                DialogHelper.showSoftwareDamageError(R.string.vehicle_software_damaged, getChildFragmentManager());
                return;
            }
            // VCI 未打开时启动超时任务
            if (!VCIServiceManager.getInstance().isVCIOpened()) {
                // When the VCI is not open, an 18-second timeout is posted. onDiagStateChanged
                // cancels it once a state other than 1, 2 or 3 arrives.
                vciTimeout = true;
                AppThreads.mainHandler.postDelayed(vciTimeoutRunnable, 18000L);
            }

            // When other software is already running, the launch stops after the timeout has
            // already been posted.
            if (DialogHelper.warnIfSoftwareRunning(context, getChildFragmentManager())) {
                return;
            }
            Logger.info("VehicleInfoFragment", "startVehicleDiag: ----------fast click yes");

            LoadingDialog.Builder builder = new LoadingDialog.Builder(R.string.loading_info)
                    .setCancelable2(false);
            showLoading2(builder);

            // The launch is tagged with the diagnose source and the diagnose history category.
            VehicleSoftLaunchInfo launchInfo = new VehicleSoftLaunchInfo(LaunchSource.DIAGNOSE.getValue(), info, HistoryCategory.DIAGNOSE.getValue());
            Logger.debug("VehicleInfoFragment", "Info: launchInfo444444: ", launchInfo.toString());
            // DEMO launches write a history entry but record no use count. The launch result is
            // ignored, so a failure leaves the loading dialog open.
            if ("DEMO".equalsIgnoreCase(launchInfo.getSoftInfo().getVehicleId())) {
                // 添加历史记录
                HistoryToken instance = HistoryToken.instanceSoftVersionSelected(info.getVehicleId(), info.getVehicleVersion());
                if (instance != null) {
                    HistoryTokenTable.getInstance(context).insertHistoryToken(instance);
                }
                VehicleSoftLaunchManager.getInstance(getActivity()).launchVehicleByInfo(context, launchInfo);
                return;
            }
            Logger.debug("VehicleInfoFragment", "Info: Info333333: ", info);
            // On success the use count and history are recorded. On failure the loading dialog is
            // closed and the damaged-software dialog shown.
            boolean launch = VehicleSoftLaunchManager.getInstance(getActivity()).launchVehicleByInfo(context, launchInfo);
            Logger.info("VehicleInfoFragment", "onItemClicked: " + launch);
            if (launch) {
                // 记录使用次数
                recordUseFrequency(info);
            } else {
                dismissLoading();
                DialogHelper.showSoftwareDamageError(R.string.vehicle_software_damaged, getChildFragmentManager());
            }

        } else {
            //需要选择具体的车型
            Observable.create((ObservableEmitter<VehicleSoftInfo> emitter) -> loadSoftInfo(mSelectedInfo, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(this::showSoftInfoDialog)
                    .subscribe(softInfo -> { }, throwable -> DialogHelper.showSoftwareDamageError(
                            R.string.vehicle_software_damaged, getChildFragmentManager()));
        }
    }

    /**
     * May emit null when no database row exists. A null emission ends the stream with an error,
     * which shows the damaged-software dialog instead of showSoftInfoDialog.
     */
    private void loadSoftInfo(VehicleInfoExtra mSelectedInfo, ObservableEmitter<VehicleSoftInfo> emitter) {
        String serialNumber = mSelectedInfo.getSerialNumber();
        String softLanguage = mSelectedInfo.getSoftLanguage();
        String vehicleId = mSelectedInfo.getVehicleId();
        VehicleSoftInfoTable sqLiteDao = VehicleSoftInfoTable.getInstance(context);
        VehicleSoftInfo mInfo = sqLiteDao.queryVehicleSoftInfo(vehicleId, serialNumber, softLanguage);

        if (mInfo == null) {
            // 没有软件爆窗
            emitter.onNext(null);
            return;
        }

        // A null result from resolveLibrary is emitted as well and takes the same error route as a
        // missing row.
        VehicleSoftInfo info = VehicleSoftLaunchManager.getInstance(context).resolveLibrary(VehicleSoftInfo.clone(mInfo), serialNumber, softLanguage);
        Logger.debug("VehicleInfoFragment", "Info: ", info);
        emitter.onNext(info);
    }

    /**
     * Starts the selection flow with the presenter's extra count and a SoftInfoCallback, so a
     * chosen vehicle pushes the immobilizer vehicles fragment.
     */
    private void showSoftInfoDialog(VehicleSoftInfo softInfo) {
        int version = presenter.getExtraCount();
        VehicleSoftLaunchManager.getInstance(getContext()).startVehicleDiag(softInfo, version, getChildFragmentManager(), this, new SoftInfoCallback(this));
    }

    /**
     * Applies a new filter to the adapter, skipping a key that matches the last one.
     * TextUtils.equals treats two nulls as equal.
     */
    private void updateListKey(final String key) {
        if (adapter == null) {
            return;
        }
        if (TextUtils.equals(lastKey, key)) {
            return;
        }
        new StringBuilder().append("onUpdateList: key = ").append(lastKey).append(" , text = ").append(key);
        lastKey = key;
        adapter.applyFilter(key);
    }

    public final void bindAdapter() {
        recyclerView.setAdapter(adapter);
    }

    /**
     * The info argument is unused; the same module opens for every entry.
     */
    private void openVehicleSettings(final VehicleInfoExtra info) {
        AppUiController.getInstance().openModule(context, 9);
    }

    /**
     * Returns false so the touch still reaches the RecyclerView for scrolling and clicks.
     */
    private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(getActivity());
        return false;
    }

    /**
     * The grid flag set gives four columns and cleared gives five.
     */
    private void setGridSpan(Boolean isGridEnabled) {
        recyclerView.setSpanCount(isGridEnabled ? 4 : 5);
    }

    /**
     * Scrolls to the first vehicle for the touched letter, then shows the letter in the centre
     * bubble even if no vehicle was found.
     */
    private void onTouchLetter(String letter) {
        int pos = adapter.getIndexOfVehicle(letter);
        new StringBuilder().append("VehicleInfoFragment onTouchLetter: pos = ").append(pos);
        // An index outside 0 to itemCount - 1, including a not-found result below 0, skips the
        // scroll.
        if (pos >= 0 && pos <= (adapter.getItemCount() - 1)) {
            // 1.让RecyclerView滚动到对应的条目
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
            } else if (recyclerView.getLayoutManager() != null) {
                // Other layout managers only scroll the item into view, with no control over its
                // offset.
                recyclerView.getLayoutManager().scrollToPosition(pos);
            }
        }
        // 2.在中间展示滚动到的条目的首字母
        letterHelper.showLetter(letterView, letter);
    }
}
