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

// scaffold twin: signature only; the real class is in pending/ (another part)
abstract public class NetworkSpeedUtil {
    public static boolean isNetworkAvailable(Context context) { return false; }
}
