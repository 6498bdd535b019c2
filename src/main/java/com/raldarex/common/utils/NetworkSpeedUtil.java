/*
 * Measures this app's download speed by sampling the per-uid received-byte counter and dividing
 * its growth by the time since the previous sample, then formats the rate as text. It also checks
 * connectivity and can send the user to Wi-Fi settings. The uid, last byte count and last sample
 * time are static, so all callers share one baseline. Each call's rate therefore covers the
 * interval since whichever call came before it.
 */
package com.raldarex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.provider.Settings;

import java.text.DecimalFormat;

/**
 * 类说明：网络速度计算
 */
abstract public class NetworkSpeedUtil {

    /**
     * Zero means no sample has been taken yet, and getNetworkSpeed then only records a baseline.
     */
    public static long lastTotalRxBytes = 0;
    /**
     * Stays -1 until a lookup succeeds; a failed lookup leaves it at -1, so the lookup is retried
     * on the next call.
     */
    public static int appUid = -1;//appUid唯一，不会因为app从新获取

    public static long lastCalculateTime = System.currentTimeMillis();

    public static String formatSpeed(long speed) {
        String formatSpeed = "";
        // Thresholds are strict, so exactly 1024 prints "1024B/S". 256000 gives "250KB/S"
        // (256000/1024 = 250), and 3145728 gives "3.00MB/S".
        if (speed > 1024 * 1024){
            DecimalFormat decimalFormat3 = new DecimalFormat("0.00");
            formatSpeed = decimalFormat3.format(speed/1024.0/1024.0) + "MB/S";
        }
        else if (speed > 1024){
            DecimalFormat decimalFormat2 = new DecimalFormat("0");
            formatSpeed = decimalFormat2.format(speed/1024.0) + "KB/S";
        }
        else {
            formatSpeed = String.valueOf(speed) + "B/S";
        }
        return formatSpeed;
    }

    public static String getNetworkSpeed(Context mContext) {
        if(-1 == appUid){
            appUid = getAppUid(mContext);
        }
        long now = System.currentTimeMillis();
        long totalRxBytes = getUidRxBytes(appUid);
        // TrafficStats reports -1 when per-uid counts are unsupported, and no rate can be given
        // then.
        if(-1 == totalRxBytes){
            return "";
        }
        // The first sample only sets the baseline and yields "", so a display stays blank until
        // the second call.
        if(0 == lastTotalRxBytes){
            lastTotalRxBytes = totalRxBytes;
            lastCalculateTime = now;
            return "";
        }
        long bytes = totalRxBytes - lastTotalRxBytes;
        long timeinterval = now - lastCalculateTime;
        if (timeinterval > 0) {
            // Scales to bytes per second: 512000 bytes over 2000 ms gives 256000. When two calls
            // land in the same millisecond, the raw delta is formatted unscaled.
            bytes = bytes * 1000 / timeinterval ;
        }
        lastTotalRxBytes = totalRxBytes;
        lastCalculateTime = now;
        return formatSpeed(bytes);
    }

    public static long getUidRxBytes(int uid) {
        return TrafficStats.getUidRxBytes(uid);
    }

    public static int getAppUid(Context mContext){
        int uid = -1;
        PackageManager pm = mContext.getPackageManager();
        try {
            ApplicationInfo ai = pm.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA).applicationInfo;
            uid = ai.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * 检查网络，网络不可用且 bPopDialog 为 true 时以 startActivityForResult 打开 WIFI 设置
     * @param act Activity Context
     * @return 检查前已存在网络的返回 true, 否则返回false
     */
    public static boolean ensureNetworkForResult(Activity act, boolean bPopDialog, int resultCode) {
        final ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting already counts as available.
        boolean netOk = info != null && info.isConnectedOrConnecting();
        if (!netOk && bPopDialog) {
            final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // resultCode is passed as the request code, so the caller's onActivityResult receives
            // it when settings closes. The return value still reflects the state before settings
            // opened.
            act.startActivityForResult(intent, resultCode);
        }
        return netOk;
    }

    /**
     * 检查网络状态
     * @param context 上下文对象
     * @return 存在有效的网络连接   true
     *         不可用              false
     */
    public static boolean isNetworkAvailable(Context context){
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info =cm.getActiveNetworkInfo();

        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * 检查网络，网络不可用且 bPopDialog 为 true 时打开 WIFI 设置
     * @param context  执行上下文
     * @param bPopDialog 为 true 时，无网络则跳转到 WIFI 设置
     *
     * @return 检查前已存在网络的返回 true, 否则返回false
     */
    public static boolean ensureNetwork(Context context, boolean bPopDialog) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info =cm.getActiveNetworkInfo();

        boolean netOk = info != null && info.isConnectedOrConnecting();
        if (!netOk && bPopDialog) {
            final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            context.startActivity(intent);
        }

        return netOk;
    }
}
