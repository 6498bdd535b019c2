package com.raldarex.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** Battery state of the device. */
public class BatteryUtils {

    /** Charge in percent from the last battery broadcast, or -1 when there is none. */
    public static int getBatteryLevel(Context context) {
        Intent status = batteryStatus(context);
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** Remaining capacity in percent as the battery service reports it. */
    public static int getBatteryCapacity(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int capacity = manager == null ? Integer.MIN_VALUE : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return capacity == Integer.MIN_VALUE || capacity < 0 ? getBatteryLevel(context) : capacity;
    }

    public static boolean isCharging(Context context) {
        Intent status = batteryStatus(context);
        if (status == null) {
            return false;
        }
        int state = status.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return state == BatteryManager.BATTERY_STATUS_CHARGING || state == BatteryManager.BATTERY_STATUS_FULL;
    }

    private static Intent batteryStatus(Context context) {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
