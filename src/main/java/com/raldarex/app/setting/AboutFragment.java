package com.raldarex.app.setting;

import com.blankj.utilcode.util.Utils;
import com.raldarex.common.utils.PackageUtil;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.db.bean.DeviceInfo;
import com.raldarex.db.table.DeviceInfoTable;
import com.raldarex.foxscan.phone.R;

import java.util.ArrayList;
import java.util.List;

import app.preference.PreferenceItem;
import app.preference.PreferenceListFragment;

/**
 * About, opened from the settings list: the app's software version, the bound VCI's hardware
 * version as stored for its serial number, and the serial number.
 */
public class AboutFragment extends PreferenceListFragment {
    @Override
    public void onResume() {
        super.onResume();
        setPageTitle(getString(R.string.title_about));
    }

    @Override
    public List<PreferenceItem> loadItems() {
        List<PreferenceItem> items = new ArrayList<>();
        String serialNumber = SerialNumberUtil.getBindSerialNumber();
        DeviceInfo deviceInfo = DeviceInfoTable.getInstance(Utils.getApp()).queryDeviceInfoBySerialNumber(serialNumber);
        items.add(new PreferenceItem(0, R.string.about_software_version).setLastText(PackageUtil.getVersionName(Utils.getApp())));
        items.add(new PreferenceItem(1, R.string.about_hardware_version).setLastText(deviceInfo == null ? "" : deviceInfo.getHardwareVersion()));
        items.add(new PreferenceItem(2, R.string.about_serial_number).setLastText(serialNumber));
        return items;
    }
}
