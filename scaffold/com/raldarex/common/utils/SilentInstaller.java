package com.raldarex.common.utils;

import android.content.Context;

/** Twin of SilentInstaller (signatures only, until its part lands). */
public abstract class SilentInstaller
{
    public static void installApk(Context context,String filePath) {  }
}
