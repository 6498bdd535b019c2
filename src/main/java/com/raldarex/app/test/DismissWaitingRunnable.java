/*
 * RxJava action that relaunches the application through the fragment's context, and skips the
 * relaunch when that context is not an Activity.
 */
package com.raldarex.app.test;

import android.app.Activity;

import app.firmware.RestartAppUtils;

class DismissWaitingRunnable implements io.reactivex.rxjava3.functions.Action {
    private final VciToolsFragment fragment;
    DismissWaitingRunnable(VciToolsFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void run() {
        if (fragment.context instanceof Activity) {
            RestartAppUtils.relaunchApplication((Activity) fragment.context);
        }
    }

}
