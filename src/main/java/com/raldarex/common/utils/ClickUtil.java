/*
 * Debounces clicks per view by keeping the last accepted click time in the view's tag, using
 * uptime so wall-clock changes don't matter.
 */
package com.raldarex.common.utils;

import android.os.SystemClock;
import android.view.View;

import app.view2.ViewIds;

abstract public class ClickUtil {
    public static boolean isFastClick(View v){
        return isFastClickWithin(v, 1000L);
    }

    public static boolean isFastClickWithin(View v, long within) {
        long clickTime = SystemClock.uptimeMillis();
        Object tag = v.getTag(ViewIds.last_click_time);
        if(tag == null){
            v.setTag(ViewIds.last_click_time, clickTime);
            return false;
        }
        long lastClickTime = (Long)tag;
        // Only accepted clicks reset the stamp. With a 1000 ms window and clicks at 0, 600 and
        // 1100 ms, the click at 600 is fast and the one at 1100 is not, since both are measured
        // from 0.
        boolean re = clickTime - lastClickTime < within;
        if(!re){
            v.setTag(ViewIds.last_click_time, clickTime);
        }
        return re;
    }
}
