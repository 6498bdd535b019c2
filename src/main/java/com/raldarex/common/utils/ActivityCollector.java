/*
 * Keeps every registered activity in one shared weak-keyed map so they can all be finished at
 * once, and can then end the process. Screens join through add and leave through remove, while
 * finishAll and exitApp walk the same map. Every operation prints and swallows any exception
 * instead of passing it to the caller.
 */
package com.raldarex.common.utils;

import android.app.Activity;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 类说明：activity 管理
 */
public class ActivityCollector {
    public static final ActivityCollector instance=new ActivityCollector();;
    public static final Object placeholder = new Object();
    /**
     * Keys are held weakly, so an activity that was never removed drops out once it is
     * garbage-collected. Every value is the same placeholder, so the map works as a set.
     */
    public static final WeakHashMap<Activity, Object> activities=new WeakHashMap<Activity, Object>();

    public static ActivityCollector getInstance(){
        return instance;
    }

    public void add(Activity activity){
        try {
            activities.put(activity, placeholder);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void finishAll(){
        try {
            Set<Map.Entry<Activity, Object>> entries = activities.entrySet();
            for (Map.Entry<Activity, Object> entry : entries) {
                Activity key = entry.getKey();
                if (key != null) {
                    key.finish();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void exitApp(){
        // The catch sits before System.exit, so the process always ends here even when finishing
        // an activity threw.
        try {
            Set<Map.Entry<Activity, Object>> entries = activities.entrySet();
            for (Map.Entry<Activity, Object> entry : entries) {
                Activity key = entry.getKey();
                if (key != null) {
                    key.finish();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //exit(0)表示正常退出，exit(1)表示非正常退出
        System.exit(0);
    }

    public void remove(Activity activity){
        try {
            activities.remove(activity);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
