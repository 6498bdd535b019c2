/*
 * Hands out the process Application through the utility library's Utils.getApp().
 */
package com.raldarex.db;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class BaseApplication {
    public static Application getApplication() {
        return Utils.getApp();
    }
}
