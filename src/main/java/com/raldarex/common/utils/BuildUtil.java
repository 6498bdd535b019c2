/*
 * Returns the device build's incremental version string.
 */
package com.raldarex.common.utils;

import android.os.Build;

abstract public class BuildUtil{
    public static String getBuildIncremental(){
        return Build.VERSION.INCREMENTAL;
    }
}
