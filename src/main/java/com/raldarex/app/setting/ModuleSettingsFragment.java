/*
 * Top-level settings list. loadItems builds one row per settings page, all sharing one click
 * listener, and handleClick routes each row id to a sub-fragment, an activity or the clear-data
 * flow. onResume checks for a pending configuration type in FXApplication and jumps straight to
 * the language or font page. Clearing data runs ClearCacheSubscriber on the io scheduler and
 * ClearDataSuccessAction on the main thread, and that action reaches back into clearDataItem and
 * the adapter through this fragment. The About row shows a badge when the bundled firmware version
 * is newer than the stored record for the bound device.
 */
package com.raldarex.app.setting;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import app.dialog2.DialogHelper;

import com.blankj.utilcode.util.Utils;
import com.raldarex.app.FXApplication;
import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.common.utils.CacheUtils;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.db.bean.DeviceInfo;
import com.raldarex.db.table.DeviceInfoTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.unit.UnitType;
import com.raldarex.vehicle.hvci.VCIBox;
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIUpgradeManager;
import com.raldarex.vehicle.hvci.transceiver.oldfirmware.VCIUpgradeManager;

import app.dialog.MessageDialog;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.preference.PreferenceAdapter;
import app.preference.PreferenceClickListener;
import app.preference.PreferenceItem;
import app.preference.PreferenceListFragment;

import power.AccModeController;
import product.config.ProductConfig2;

import app.storage.KvStore;

import ui.ToastHelper;

public class ModuleSettingsFragment extends PreferenceListFragment {
    @Override
    public void onResume() {
        super.onResume();

        setPageTitle(getString(R.string.title_setting));

        // 配置变更后，直接进入对应的设置页面
        int configurationType = FXApplication.getConfigurationType();
        if (-1 != configurationType) {
            // 重置标志
            FXApplication.changeConfiguration(-1);
            pushFragmentAddToBackStack(configurationType == 0 ? LanguageSettingFragment.class : FontSettingFragment.class, true);
        }
    }

    /**
     * Created once per fragment and given to every row, so all clicks reach handleClick.
     */
    public final PreferenceClickListener clickListener = this::handleClick;

    @Override
    public List<PreferenceItem> loadItems() {
        List<PreferenceItem> items = new ArrayList<>();

        // 单位设置
        int unitType = KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue());
        String unitName = getString(unitType == 1 ? R.string.setting_imperial : R.string.setting_metric);
        items.add(new PreferenceItem(0, R.string.title_setting_unit, R.drawable.icon_setting_unit)
                .setClickListener(clickListener).setLastText(unitName));

        // The language row is left out in the China region, so id 1 can only be clicked elsewhere.
        if (!ProductConfig2.getInstance().isChinaRegion()) {
            // 多语言设置
            int languageIndex = KvStore.getKv().getInt("LANGUAGE", -1);
            // An unset (-1) or unknown code yields an empty trailing text.
            String languageName = LanguageSettingFragment.getLanguageName(getActivity(), languageIndex);
            items.add(new PreferenceItem(1, R.string.title_setting_language, R.drawable.icon_setting_language)
                    .setClickListener(clickListener).setLastText(languageName));
        }

        // 系统设置
        items.add(new PreferenceItem(4, R.string.title_setting_system, R.drawable.icon_setting_system)
                .setClickListener(clickListener));

        // The pages below have no icon of their own, so their rows show none.
        items.add(new PreferenceItem(5, R.string.title_setting_uninstall_models).setClickListener(clickListener));
        items.add(new PreferenceItem(6, R.string.title_setting_print).setClickListener(clickListener));
        items.add(new PreferenceItem(8, R.string.title_general).setClickListener(clickListener));
        items.add(new PreferenceItem(9, R.string.title_font_setting).setClickListener(clickListener));
        items.add(new PreferenceItem(10, R.string.title_vehicle_sort).setClickListener(clickListener));
        items.add(new PreferenceItem(11, R.string.title_remote_control).setClickListener(clickListener));
        items.add(new PreferenceItem(12, R.string.title_change_region_tpms).setClickListener(clickListener));
        // The OBD power page sets the ACC mode, so its row is built only where the device has it.
        if (AccModeController.isAccModeSupported()) {
            items.add(new PreferenceItem(14, R.string.setting_obd_get_power).setClickListener(clickListener));
        }
        items.add(new PreferenceItem(15, R.string.title_desktop_module_sort).setClickListener(clickListener));
        items.add(new PreferenceItem(16, R.string.title_workshop_management).setClickListener(clickListener));

        // 清除app数据
        this.clearDataItem = new PreferenceItem(13, R.string.clear_app_data, R.drawable.icon_clear_app_data);
        // The trailing text is the formatted cache size, computed each time the list is built.
        clearDataItem.setClickListener(clickListener).setLastText(CacheUtils.formatFileSize(CacheUtils.getCacheSize(getActivity())));
        items.add(clearDataItem);

        // 关于
        PreferenceItem aboutItem = new PreferenceItem(7, R.string.title_about, R.drawable.icon_setting_about_us)
                .setClickListener(clickListener);
        // The badge comes from hasNewFirmwareVersion, which runs a database lookup while the list
        // is built.
        aboutItem.setShowBadge(hasNewFirmwareVersion());
        items.add(aboutItem);

        return items;
    }


    /**
     * Assigned in loadItems and null until the list has been built.
     */
    public PreferenceItem clearDataItem;

    /**
     * Each case has its item built in loadItems (language outside the China region, OBD power
     * where the device has the ACC mode). Unknown ids do nothing, and every click returns true.
     */
    private boolean handleClick(int id) {
        switch (id) {
            case 0:
                pushFragmentAddToBackStack(UnitSettingFragment.class, true);
                break;

            case 1:
                pushFragmentAddToBackStack(LanguageSettingFragment.class, true);
                break;

            case 4:
                // Opens the system settings screen rather than an in-app page.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case 13:
                // Clearing is refused while a diagnosis is running, and a warning is shown
                // instead.
                if (VehicleDiagManager.getInstance().isIdle()){
                    // "0 B" is the text ClearDataSuccessAction sets, so a second click after a
                    // clear shows the no-data toast instead of the dialog; the comparison ignores
                    // case.
                    if (clearDataItem.getLastText().equalsIgnoreCase("0 B")) {
                        ToastHelper.showShortMessage(getActivity(),getString(R.string.clear_app_no_data));
                    }else {
                        new MessageDialog()
                                .setTitleResId(R.string.vci_upgrade_title)
                                .setMessageRes(R.string.clear_app_data_con)
                                .setNegativeButton(R.string.dialog_btn_cancel, ModuleSettingsFragment::onCancelClick)
                                .setPositiveButton(R.string.dialog_btn_ok, this::clearAppData)
                                .showSafely(getChildFragmentManager());
                    }
                } else {
                    DialogHelper.showWarningMessage(getString(R.string.can_not_clear_app_data_during_diag,getString(R.string.clear_app_data)), getChildFragmentManager());
                }
                break;
            case 6:
                pushFragmentAddToBackStack(PrintSettingFragment.class, true);
                break;

            case 7:
                pushFragmentAddToBackStack(AboutFragment.class, true);
                break;

            case 8:
                pushFragmentAddToBackStack(GeneralSettingFragment.class, true);
                break;

            case 9:
                pushFragmentAddToBackStack(FontSettingFragment.class, true);
                break;
            case 15:
                startActivity(new Intent(getActivity(), DesktopSortSettingActivity.class));
                break;
            case 10:
                pushFragmentAddToBackStack(SettingVehicleLoadFragment.class, true);
                break;

            case 11:
                pushFragmentAddToBackStack(SettingRemoteControlFragment.class, true);
                break;

            case 5:
                // Uninstalling models follows the same idle check as clearing data.
                if (VehicleDiagManager.getInstance().isIdle()) {
                    Intent intent = new Intent(context, UninstallActivity.class);
                    startActivity(intent);
                } else {
                    // 展示不能操作的弹窗
                    DialogHelper.showWarningDialog(R.string.cannot_uninstall_during_diag, getChildFragmentManager());
                }
                break;

            case 12:
                pushFragmentAddToBackStack(TpmsRegionFragment.class, true);
                break;

            case 14:
                pushFragmentAddToBackStack(ObdGetPowerSettingFragment.class, true);
                break;

            case 16:
                pushFragmentAddToBackStack(WMSFragment.class, true);
                break;

        }

        return true;
    }

    public static boolean onCancelClick(int id) {
        return true;
    }

    /**
     * Starts the clear asynchronously and returns at once. The cache is cleared on the io
     * scheduler, and after completion the toast and row update run on the main thread.
     */
    private boolean clearAppData( int id){
        io.reactivex.rxjava3.core.Observable.create(new ClearCacheSubscriber(this))
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(new ClearDataSuccessAction(this))
                .subscribe();
        return true;
    }

    /**
     * Package-private accessor so ClearDataSuccessAction can refresh the list.
     */
    PreferenceAdapter getListAdapter() {
        return adapter;
    }

    /**
     * 升级检测
     */
    public final boolean hasNewFirmwareVersion() {
        // Returns false when no device record exists for the bound serial number or when either
        // version string is empty.
        String bindSN = SerialNumberUtil.getBindSerialNumber();
        DeviceInfo deviceInfo = DeviceInfoTable.getInstance(Utils.getApp())
                .queryDeviceInfoBySerialNumber(bindSN);
        if (deviceInfo == null) {
            return false;
        }

        // 服务端的硬件版本
        String vciType = SerialNumberUtil.getVciType(context);
        String serverHardwareVersion = deviceInfo.getHardwareVersion();
        // 当前安装包的硬件版本
        String bundleHardwareVersion = VCIBox.isOldFirmware(vciType) ?
                new VCIUpgradeManager(vciType).getVersionOfBin() :
                new MVCIUpgradeManager(vciType).getVersionOfBin();

        if (!TextUtils.isEmpty(bundleHardwareVersion) && !TextUtils.isEmpty(serverHardwareVersion)) {
            // Compared lexicographically with String.compareTo; for example, bundled "2.1" against
            // server "2.0" is greater, so the badge shows.
            return bundleHardwareVersion.compareTo(serverHardwareVersion) > 0;
        } else {
            return false;
        }
    }

}
