/*
 * Feeds one tab of the vehicle list to an ExtraView: refresh reads the shared LocalFileManagerUtil
 * list chosen by tabType on a computation thread and shows a copy of it on the main thread.
 * addExtra marks the device busy, runs VehicleHelper's uninstall-and-restart off the main thread,
 * then hides loading and clears the busy flag; removeExtra shows the vehicle and records its use
 * count on a cached thread pool. setExtras prunes the special-function list in place by the
 * modules stored in KvStore and by extended vehicle IDs, and destroy disposes both subscriptions
 * and clears the busy flag.
 */
package app.vehicleinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.log.Logger;
import app.data.DiagTypes;
import app.mvp.vehicle.ExtraPresenter;
import app.mvp.vehicle.ExtraView;
import app.navigation.FragmentNavigator;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.state.DeviceBusyState;
import app.storage.KvStore;
import app.task.RxDisposables;

import com.blankj.utilcode.util.ThreadUtils;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.app.diag.models.VehicleHelper;
import com.raldarex.app.home.DesktopModule;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.db.LocalFileManagerUtil;
import com.raldarex.db.bean.UseFrequencyInfo;
import com.raldarex.db.bean.VehicleInfoExtra;
import com.raldarex.db.table.UseFrequencyInfoTable;
import com.raldarex.db.usefrequency.UseFrequencyType;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VehicleInfoPresenter implements ExtraPresenter {
    /**
     * Kept so destroy can dispose the list load; each refresh replaces it.
     */
    public Disposable loadDisposable;
    /**
     * Subscription of the open-vehicle work started by addExtra, disposed in destroy.
     */
    public Disposable updateDisposable;
    public ExtraView view;
    /**
     * Selects the shared list in getExtras: 0 commonly used, 1 special function, 2 America, 3
     * Asia, 4 Europe, 5 China, 8 all; 6 and any other value give an empty list.
     */
    public int tabType;
    /**
     * Returned by getExtraCount and passed to recordUseFrequency, where it decides whether and as
     * which type the use is saved; starts as DIAGNOSE.
     */
    public int launchSource = LaunchSource.DIAGNOSE.getValue();
    public final Context context;
    /**
     * Optional; pushFragment does nothing while it is unset.
     */
    public FragmentNavigator navigator;

    public VehicleInfoPresenter(Context context, int tabType) {
        this.tabType = tabType;
        this.context = context;
    }

    /**
     * Emits a new list holding the tab's entries, so later removals from the shared list do not
     * change what the view receives; the entries themselves are shared.
     */
    private void emitVehicleInfoList(ObservableEmitter<List<VehicleInfoExtra>> emitter) {
        final List<VehicleInfoExtra> extras = new ArrayList<>(getExtras());
        emitter.onNext(extras);
        emitter.onComplete();
    }

    /**
     * A null view means none is attached, and the data is dropped.
     */
    private void showVehicleList(List<VehicleInfoExtra> extras) {
        if (view != null) {
            view.showExtras(extras);
        }
    }

    /**
     * Exceptions are logged and swallowed so the stream in addExtra still completes and
     * onOperationComplete clears the busy flag.
     */
    private void openVehicle(VehicleInfoExtra extra) {
        try {
            VehicleHelper.uninstallVehicleAndRestart(context, extra, true);
        } catch (Exception ignore) {
            Log.e("VehicleInfoPresenter", "accept: " + ignore);
        }
    }

    /**
     * Runs on the main thread because addExtra switches threads before doOnComplete; it undoes the
     * busy flag that addExtra set.
     */
    private void onOperationComplete() {
        new StringBuilder().append("doOnComplete: ").append(Thread.currentThread());
        if (view != null) {
            view.hideLoading();
        }
        DeviceBusyState.getInstance().setUpgrading(false);
    }

    @Override
    public void attachView(ExtraView view) {
        this.view = view;
        // Links both ways so the view can call back into this presenter.
        view.attachPresenter(this);
    }

    @Override
    public void setExtras(List extras) {
        // Nothing is pruned when CollectionUtils reports the list empty.
        if (com.raldarex.common.utils.CollectionUtils.isEmpty(extras)) {
            return;
        }
        //判断是否有隐藏的车系，如果有就不显示
        String MODULES = KvStore.getKv().getString("KEY_PRODUCT_MODULES", "");
        Logger.info("FXProductFunc", "loadDesktopModules MODULES = " + MODULES);
        if (MODULES != null && !TextUtils.isEmpty(MODULES)) {
            if (MODULES.split(",").length > 0) {
                for (String value : MODULES.split(",")) {//根据push的是模块来判断如果隐藏就不显示这个功能
                    if (Objects.equals(DesktopModule.NEW_ENERGY.name(), value)) {
                        // These module loops iterate over a copy so entries can be removed from
                        // the list itself.
                        for (VehicleInfoExtra vivi : new ArrayList<VehicleInfoExtra>((List<VehicleInfoExtra>) extras)) {
                            if (vivi != null) {
                                // equals is called on the vehicle ID, so each non-null entry needs
                                // one.
                                if (vivi.getVehicleId().equals("VEHICLEEV")) {
                                    // remove drops the first equal element; looping over the copy
                                    // means each duplicate is met and removed in turn.
                                    extras.remove(vivi);
                                }
                            }
                        }
                    }
                    if (Objects.equals(DesktopModule.BRUSH_HIDE.name(), value)) {
                        for (VehicleInfoExtra vivi : new ArrayList<VehicleInfoExtra>((List<VehicleInfoExtra>) extras)) {
                            if (vivi != null) {
                                if (vivi.getVehicleId().equals("CODING")) {
                                    extras.remove(vivi);
                                }
                            }
                        }
                    }
                    if (Objects.equals(DesktopModule.BATTERY_PACK.name(), value)) {
                        for (VehicleInfoExtra vivi : new ArrayList<VehicleInfoExtra>((List<VehicleInfoExtra>) extras)) {
                            if (vivi != null) {
                                if (vivi.getVehicleId().equals("BATTERY_PACK")) {
                                    extras.remove(vivi);
                                }
                            }
                        }
                    }
                    if (Objects.equals(DesktopModule.SPEC_TPMS.name(), value)) {
                        for (VehicleInfoExtra vivi : new ArrayList<VehicleInfoExtra>((List<VehicleInfoExtra>) extras)) {
                            if (vivi != null) {
                                if (vivi.getVehicleId().equals("TPMS")) {
                                    extras.remove(vivi);
                                }
                            }
                        }
                    }
                    if (Objects.equals(DesktopModule.IMMOBILIZER.name(), value)) {
                        for (VehicleInfoExtra vivi : new ArrayList<VehicleInfoExtra>((List<VehicleInfoExtra>) extras)) {
                            if (vivi != null) {
                                if (vivi.getVehicleId().equals("IMMOBILIZER")) {
                                    extras.remove(vivi);
                                }
                            }
                        }
                    }
                    if (Objects.equals(DesktopModule.CHANGE_TIRE_SIZE.name(), value)) {
                        for (VehicleInfoExtra vivi : new ArrayList<VehicleInfoExtra>((List<VehicleInfoExtra>) extras)) {
                            if (vivi != null) {
                                if (vivi.getVehicleId().equals("CHANGE_TIRE_SIZE")) {
                                    extras.remove(vivi);
                                }
                            }
                        }
                    }
                    if (Objects.equals(DesktopModule.ADAS.name(), value)) {
                        for (VehicleInfoExtra vivi : new ArrayList<VehicleInfoExtra>((List<VehicleInfoExtra>) extras)) {
                            if (vivi != null) {
                                if (vivi.getVehicleId().equals("ADAS")) {
                                    extras.remove(vivi);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Iterates over a copy so every extended entry is removed; any other exception is
        // dropped.
        try {
            for (VehicleInfoExtra vivi : new ArrayList<VehicleInfoExtra>((List<VehicleInfoExtra>) extras)) {
                // Runs whether or not modules are stored, so extended IDs are dropped from any
                // non-empty list.
                if (DiagTypes.isExtended(vivi.getVehicleId())){
                    extras.remove(vivi);
                }
            }
        }catch (Exception ignored){

        }
    }

    @Override
    public void setIndex(int index) {
        // Takes effect on the next getExtras or refresh; nothing reloads here.
        this.tabType = index;
    }

    @Override
    public void removeExtra(VehicleInfoExtra extra) {
        // view is used without a null check, so a view must be attached; launchSource, via
        // getExtraCount, picks how the use is recorded.
        view.showExtra(extra);
        recordUseFrequencyInBackground(extra, getExtraCount());
    }

    @Override
    public void destroy() {
        // Each subscription is disposed and its field nulled, which stops pending results from
        // reaching the view.
        RxDisposables.disposeQuietly(loadDisposable);
        loadDisposable = null;
        RxDisposables.disposeQuietly(updateDisposable);
        updateDisposable = null;
        // Clears the busy flag even if addExtra's work was cut off by disposal before
        // onOperationComplete ran.
        DeviceBusyState.getInstance().setUpgrading(false);
    }

    @Override
    public void refresh() {
        // Errors are only logged; the view keeps what it last showed.
        loadDisposable = Observable.create(this::emitVehicleInfoList)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> showVehicleList((List<VehicleInfoExtra>) data),
                        throwable -> Log.e("VehicleInfoPresenter", "refresh: " + throwable));
    }

    @Override
    public void addExtra(VehicleInfoExtra extra) {
        // A null extra leaves the busy flag and the view untouched.
        if (extra == null) {
            return;
        }
        // Set before the work starts; onOperationComplete or destroy clears it.
        DeviceBusyState.getInstance().setUpgrading(true);
        if (view != null) {
            view.showEmpty();
        }
        // subscribeOn moves the single item's doOnNext to a computation thread; observeOn before
        // doOnComplete brings completion back to the main thread.
        updateDisposable = Observable.just(extra)
                .subscribeOn(Schedulers.computation())
                .doOnNext(vivi -> openVehicle((VehicleInfoExtra) vivi))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::onOperationComplete)
                .subscribe();
    }


    @Override
    public synchronized List getExtras() {
        List vehicleInfoList = new ArrayList();
        new StringBuilder().append("getVehicleInfoList:   mTabType = ").append(tabType);
        switch (tabType) {
            case 0: {
                vehicleInfoList = LocalFileManagerUtil.vehicleInfoExtras_COMMONLY_USED;
                break;
            }
            case 1: {
                // The special-function list is pruned in place before being returned, so the
                // removals persist in the shared list for all readers.
                setExtras(LocalFileManagerUtil.vehicleInfoExtras_SPECIAL_FUNCTION);
                vehicleInfoList = LocalFileManagerUtil.vehicleInfoExtras_SPECIAL_FUNCTION;
                break;
            }
            case 2: {
                vehicleInfoList = LocalFileManagerUtil.vehicleInfoExtras_AMERICA;
                new StringBuilder().append("getVehicleInfoList: LocalFileManagerUtil.vehicleInfoExtras_AMERICA.size=").append(vehicleInfoList.size());
                break;
            }
            case 3: {
                vehicleInfoList = LocalFileManagerUtil.vehicleInfoExtras_ASIA;
                new StringBuilder().append("getVehicleInfoList: LocalFileManagerUtil.vehicleInfoExtras_ASIA.size=").append(vehicleInfoList.size());
                break;
            }
            case 4: {
                vehicleInfoList = LocalFileManagerUtil.vehicleInfoExtras_EUROPE;
                new StringBuilder().append("getVehicleInfoList: LocalFileManagerUtil.vehicleInfoExtras_EUROPE.size=").append(vehicleInfoList.size());
                break;
            }
            case 5: {
                vehicleInfoList = LocalFileManagerUtil.vehicleInfoExtras_CHINA;
                new StringBuilder().append("getVehicleInfoList: LocalFileManagerUtil.vehicleInfoExtras_CHINA.size=").append(vehicleInfoList.size());
                break;
            }
            case 6: {
                // Tab 6 is always empty; 7 and unknown indexes fall to default.
                vehicleInfoList = new ArrayList<VehicleInfoExtra>();
                break;
            }
            case 8: {
                vehicleInfoList = LocalFileManagerUtil.vehicleInfoExtras_ALL;
                new StringBuilder().append("getVehicleInfoList: LocalFileManagerUtil.vehicleInfoExtras_ALL.size=").append(vehicleInfoList.size());
                break;
            }
            default: {
                vehicleInfoList = new ArrayList<VehicleInfoExtra>();
            }
        }
        return vehicleInfoList;
    }

    @Override
    public int getSelectedIndex() {
        return tabType;
    }

    @Override
    public int getExtraCount() {
        //从哪个界面启动
        return launchSource;
    }

    public void pushFragment(String fragment, boolean isRoot, Bundle args) {
        if (navigator != null) {
            navigator.pushFragment(fragment, isRoot, args);
        }
    }

    public void setLaunchSource(int launchSource) {
        this.launchSource = launchSource;
    }

    public void setNavigator(FragmentNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * 记录车型使用频率，并更新对应车型列表中的使用次数
     *
     * @param extra 车型
     * @param launchSource 启动来源
     */
    private void recordUseFrequency(VehicleInfoExtra extra, int launchSource) {
        // Current time in milliseconds becomes the last-use date.
        long dateMillis = System.currentTimeMillis();
        UseFrequencyInfo info = new UseFrequencyInfo();
        info.setSerialNum(extra.getSerialNumber());
        info.setVehicleId(extra.getVehicleId());
        info.setSoftLanguage(extra.getSoftLanguage());
        info.setLastUseDate(dateMillis);
        // The count is raised on the passed vehicle itself before being copied, e.g. 4 becomes 5
        // on both extra and info.
        extra.setUseCount(extra.getUseCount() + 1);
        info.setUseCount(extra.getUseCount());
        // Only SPECIAL_FUNCTION and DIAGNOSE sources are saved to the table; any other source
        // still updates the in-memory lists below.
        if (launchSource == LaunchSource.SPECIAL_FUNCTION.getValue()) {
            info.setType(UseFrequencyType.SPECIAL_FUNCTION.getUseFrequencyType());
            UseFrequencyInfoTable.getInstance(context).insertOrUpdate(info);
        } else if (launchSource == LaunchSource.DIAGNOSE.getValue()) {
            info.setType(UseFrequencyType.NORMAL.getUseFrequencyType());
            UseFrequencyInfoTable.getInstance(context).insertOrUpdate(info);
        }
        // The all-vehicles list is updated every time, then the list of the current tab; tabs 6, 8
        // and unknown indexes add nothing more.
        LocalFileManagerUtil.updateListVehicleInfoExtraUseFrequency(LocalFileManagerUtil.vehicleInfoExtras_ALL, extra);

        if (tabType == 0) {
            //常用车型
            LocalFileManagerUtil.updateListVehicleInfoExtraUseFrequency(LocalFileManagerUtil.vehicleInfoExtras_COMMONLY_USED, extra);
        } else if (tabType == 2) {
            LocalFileManagerUtil.updateListVehicleInfoExtraUseFrequency(LocalFileManagerUtil.vehicleInfoExtras_AMERICA, extra);
        } else if (tabType == 3) {
            LocalFileManagerUtil.updateListVehicleInfoExtraUseFrequency(LocalFileManagerUtil.vehicleInfoExtras_ASIA, extra);
        } else if (tabType == 4) {
            LocalFileManagerUtil.updateListVehicleInfoExtraUseFrequency(LocalFileManagerUtil.vehicleInfoExtras_EUROPE, extra);
        } else if (tabType == 5) {
            LocalFileManagerUtil.updateListVehicleInfoExtraUseFrequency(LocalFileManagerUtil.vehicleInfoExtras_CHINA, extra);
        } else if (tabType == 1) {
            LocalFileManagerUtil.updateListVehicleInfoExtraUseFrequency(LocalFileManagerUtil.vehicleInfoExtras_SPECIAL_FUNCTION, extra);
        }
    }

    public final void recordUseFrequencyInBackground(VehicleInfoExtra extra, int launchSource) {
        // Runs on a cached pool thread, so the database write and the count change happen off the
        // caller's thread and in no fixed order with other calls.
        ThreadUtils.getCachedPool().execute(() -> recordUseFrequency(extra, launchSource));
    }

}
