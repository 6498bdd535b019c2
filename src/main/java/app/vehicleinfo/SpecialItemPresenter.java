/*
 * Supplies and launches the item lists for one special-function category within a chosen area.
 * refresh runs getItems with the current area on an io thread and hands the result to the view on
 * the main thread. setSelected changes that area, so it must come before refresh to take effect.
 * getItems picks a list by area code, with the vehicle id acting as a category key: seven known
 * keys use preloaded static lists and any other id goes through a per-id lookup. handleItemClick
 * passes a tap through a running-software check and a click limiter, then tags the item and starts
 * the launch.
 */
package app.vehicleinfo;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.raldarex.app.FXApplication;
import com.raldarex.common.utils.ClickGuard;
import com.raldarex.db.LocalFileManagerUtil;
import com.raldarex.db.bean.VehicleSoftInfo;

import app.mvp.vehicle.SoftInfoPresenter;
import app.dialog2.DialogHelper;
import app.navigation.FragmentNavigator;
import app.diag.launch.VehicleSoftLaunchInfo;
import app.diag.launch.VehicleSoftLaunchManager;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

public class SpecialItemPresenter extends SoftInfoPresenter {
    /**
     * Serves as the category key in getItems and as the special name stamped on each launched
     * item; getTitle returns it as well.
     */
    public final String vehicleId;
    /**
     * Area code read by refresh and getCount and changed by setSelected; getItems recognises 2, 3,
     * 4, 5 and 8 and yields an empty list for any other value.
     */
    public int area;
    /**
     * Passed together with mode into each VehicleSoftLaunchInfo that handleItemClick builds.
     */
    public final int option;
    public final int mode;
    /**
     * Null until setNavigator is called; getModel hands this reference out unchanged.
     */
    public FragmentNavigator navigator;
    /**
     * Each presenter has its own limiter, so clicks are counted separately per instance; it is
     * consulted only after the running-software check passes.
     */
    public ClickGuard rateLimiter = new ClickGuard(2, 1000L);

    public SpecialItemPresenter(String vehicleId, int area, int mode, int option) {
        this.vehicleId = vehicleId;
        this.area = area;
        this.option = option;
        this.mode = mode;
    }

    @Override
    public FragmentNavigator getModel() {
        return navigator;
    }

    @Override
    public int getCount() {
        // Reports the current area code rather than a number of items, so the value moves with
        // setSelected.
        return area;
    }

    @Override
    public String getTitle() {
        return vehicleId;
    }

    @Override
    public List getItems(int area) {
        new StringBuilder().append("getVehicleInfoList: type = ").append(area).append(" , mVehicleId = ").append(vehicleId);
        // Switches on the parameter, which shadows the field, so a caller can query any area
        // without changing the presenter's selection; refresh passes the field.
        switch (area) {
            case 2:
                new StringBuilder().append("getVehicleInfoList: mArea=").append(this.area).append("  specialItemBeans_AMERICA.size = ").append(LocalFileManagerUtil.getSpecialItemBeans(vehicleId, 2));
                // Each key is compared case-insensitively, so "adas" and "ADAS" pick the same
                // list; a null vehicleId matches no key and falls through to the lookup.
                if ("VEHICLEEV".equalsIgnoreCase(vehicleId)) {
                    // The static list is returned as is, so every caller shares that one list
                    // object and sees any change made to it.
                    return LocalFileManagerUtil.specialItemBeans_AMERICA_NEW_ENERGY;
                } else if ("IMMOBILIZER".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_AMERICA_IMMOBILIZER;
                } else if ("CODING".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_AMERICA_CODING;
                } else if ("TPMS".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_AMERICA_SPEC_TPMS;
                }else if ("CHANGE_TIRE_SIZE".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_AMERICA_CHANGE_TIRE_SIZE;
                }
                else if ("BATTERY_PACK".equalsIgnoreCase(vehicleId)) {
                   return LocalFileManagerUtil.specialItemBeans_AMERICA_BATTERY_PACK;
                }
                else if ("ADAS".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_AMERICA_ADAS;
                } else {
                    // Any other id is looked up by id and area code; for example an id "ENGINE" in
                    // area 2 becomes getSpecialItemBeans("ENGINE", 2).
                    return LocalFileManagerUtil.getSpecialItemBeans(vehicleId, 2);
                }
            case 3:
                new StringBuilder().append("getVehicleInfoList: mArea=").append(this.area).append("  specialItemBeans_ASIA.size = ").append(LocalFileManagerUtil.getSpecialItemBeans(vehicleId, 3));
                // Same seven keys as area 2, mapped here to the ASIA fields; for example "tpms" in
                // area 3 returns specialItemBeans_ASIA_SPEC_TPMS.
                if ("VEHICLEEV".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_ASIA_NEW_ENERGY;
                } else if ("IMMOBILIZER".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_ASIA_IMMOBILIZER;
                } else if ("CODING".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_ASIA_CODING;
                }else if ("CHANGE_TIRE_SIZE".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_ASIA_CHANGE_TIRE_SIZE;
                } else if ("TPMS".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_ASIA_SPEC_TPMS;
                }else if ("BATTERY_PACK".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_ASIA_BATTERY_PACK;
                }
                else if ("ADAS".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_ASIA_ADAS;
                }
                else {
                    return LocalFileManagerUtil.getSpecialItemBeans(vehicleId, 3);
                }
            case 4:
                new StringBuilder().append("getVehicleInfoList: mArea=").append(this.area).append("  specialItemBeans_EUROPE.size = ").append(LocalFileManagerUtil.getSpecialItemBeans(vehicleId, 4));
                // Area 4 resolves the same keys to the EUROPE fields, with the same fallback
                // lookup.
                if ("VEHICLEEV".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_EUROPE_NEW_ENERGY;
                } else if ("IMMOBILIZER".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_EUROPE_IMMOBILIZER;
                } else if ("CODING".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_EUROPE_CODING;
                } else if ("TPMS".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_EUROPE_SPEC_TPMS;
                }else if ("CHANGE_TIRE_SIZE".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_EUROPE_CHANGE_TIRE_SIZE;
                }else if ("BATTERY_PACK".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_EUROPE_BATTERY_PACK;
                }
                else if ("ADAS".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_EUROPE_ADAS;
                }
                else {
                    return LocalFileManagerUtil.getSpecialItemBeans(vehicleId, 4);
                }
            case 5:
                new StringBuilder().append("getVehicleInfoList: mArea=").append(this.area).append("  specialItemBeans_CHINA.size = ").append(LocalFileManagerUtil.getSpecialItemBeans(vehicleId, 5));
                // Area 5 resolves the same keys to the CHINA fields, with the same fallback
                // lookup.
                if ("VEHICLEEV".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_CHINA_NEW_ENERGY;
                } else if ("IMMOBILIZER".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_CHINA_IMMOBILIZER;
                } else if ("CODING".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_CHINA_CODING;
                } else if ("CHANGE_TIRE_SIZE".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_CHINA_CHANGE_TIRE_SIZE;
                } else if ("TPMS".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_CHINA_SPEC_TPMS;
                } else if ("BATTERY_PACK".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_CHINA_BATTERY_PACK;
                } else if ("ADAS".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_CHINA_ADAS;
                }
                else {
                    return LocalFileManagerUtil.getSpecialItemBeans(vehicleId, 5);
                }
            case 8:
                new StringBuilder().append("getVehicleInfoList: mArea=8  specialItemBeans_ALL.size = ").append(LocalFileManagerUtil.getSpecialItemBeans(vehicleId, 8));
                // Area 8 resolves the same keys to the ALL fields; unknown ids still go to the
                // lookup with code 8.
                if ("VEHICLEEV".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_ALL_NEW_ENERGY;
                } else if ("IMMOBILIZER".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_ALL_IMMOBILIZER;
                } else if ("CODING".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_ALL_CODING;
                } else if ("TPMS".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_ALL_SPEC_TPMS;
                } else if ("CHANGE_TIRE_SIZE".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_ALL_CHANGE_TIRE_SIZE;
                } else if ("BATTERY_PACK".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_ALL_BATTERY_PACK;
                }else if ("ADAS".equalsIgnoreCase(vehicleId)) {
                    return LocalFileManagerUtil.specialItemBeans_ALL_ADAS;
                }

                else {
                    return LocalFileManagerUtil.getSpecialItemBeans(vehicleId, 8);
                }
            default:
                // Unknown area codes, including 0 and negative values, get a fresh empty list, so
                // this branch never returns null.
                return new ArrayList();
        }
    }

    @Override
    public void refresh() {
        // The query runs on an io thread and the view is updated on the main thread; the
        // subscription is handed to addDisposable so the superclass holds it.
        addDisposable(Observable.create(watch -> {
            // Reads the field when the subscription runs, so a setSelected made before refresh is
            // the area used.
            List allItems = getItems(area);
            watch.onNext(allItems);
            watch.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // The view may be detached by the time the result arrives, so it is checked
                    // before use.
                    if (view != null) {
                        view.showList((List) items);
                    }
                }, error -> {
                    if (view != null) {
                        // On error no list is shown and the view is put into its loading display
                        // instead.
                        view.showLoading();
                    }
                }));
    }

    @Override
    public void setSelected(int count) {
        // Only stores the new area; the list is not reloaded until refresh is called.
        area = count;
    }

    @Override
    public boolean handleItemClick(
            Activity activity,
            VehicleSoftInfo item,
            FragmentManager fm
    ) {
        // The checks and the launch both use the application context; the activity parameter is
        // not consulted.
        Context context = FXApplication.getContext();

        // 1️⃣ 先判断是否正在执行
        if (DialogHelper.warnIfSoftwareRunning(context, fm)) {
            // Returning true consumes the tap. Because the limiter is reached only after this
            // check, a tap rejected while software is running does not count as a recorded hit.
            return true;
        }

        // 2️⃣ 再判断快速点击
        if (rateLimiter.recordHit()) {
            // A true result from recordHit also consumes the tap without launching anything.
            return true;
        }

        // Tags the item with this presenter's vehicle id and launches it with the presenter's
        // launch source and history category.
        item.setSpecialName(vehicleId);
        // The item is changed before the launch, so its special name stays set to vehicleId
        // afterwards; the two true flags go straight to the launch manager.
        VehicleSoftLaunchManager.getInstance(context).launchVehicleBySpecialName(context,
                new VehicleSoftLaunchInfo(mode, item, option), vehicleId, true, true);
        // False tells the caller the tap was not swallowed and the launch call was made.
        return false;
    }

    public void setNavigator(FragmentNavigator navigator) {
        this.navigator = navigator;
    }


}
