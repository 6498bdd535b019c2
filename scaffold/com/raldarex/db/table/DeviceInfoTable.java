package com.raldarex.db.table;

import android.content.Context;
import com.raldarex.db.bean.DeviceInfo;

/** Twin of DeviceInfoTable (signatures only, until its part lands). */
public class DeviceInfoTable {
    public static DeviceInfoTable getInstance(Context context) { return null; }
    public DeviceInfo queryDeviceInfoBySerialNumber(String serialNumber) { return null; }
}
