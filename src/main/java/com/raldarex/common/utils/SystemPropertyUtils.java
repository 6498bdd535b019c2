package com.raldarex.common.utils;

import android.util.Log;

/** Writes android system properties (android.os.SystemProperties, reached by reflection). */
public class SystemPropertyUtils {

    /** Returns false when the property can't be set, as for an app without system rights. */
    public static boolean setSystemProperty(String key, String value) {
        try {
            Class.forName("android.os.SystemProperties").getMethod("set", String.class, String.class).invoke(null, key, value);
            return true;
        } catch (Exception e) {
            Log.w("SystemPropertyUtils", "setSystemProperty " + key + " failed: " + e);
            return false;
        }
    }
}
