package com.raldarex.common.utils;

import android.content.Context;

/** Twin of PackageUtil (signatures only, until its part lands). */
abstract public class PackageUtil {
    public static String getVersionName(Context context) { return null; }
}
