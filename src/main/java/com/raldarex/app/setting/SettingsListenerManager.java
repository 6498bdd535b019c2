/*
 * Process-wide registry of SettingsChangeListener objects, created lazily by getInstance with
 * double-checked locking. addListener ignores null and listeners already registered, and
 * removeListener drops one.
 */
package com.raldarex.app.setting;

import java.util.ArrayList;
import java.util.List;

public class SettingsListenerManager {
    public static SettingsListenerManager instance = null;

    //监听器集合
    public final List<SettingsChangeListener> listeners;

    public static SettingsListenerManager getInstance(){
        if (instance==null){
            synchronized (SettingsListenerManager.class){
                if (instance==null){
                    instance = new SettingsListenerManager();
                }
            }
        }
        return instance;
    }

    public SettingsListenerManager(){
        listeners = new ArrayList<>();
    }

    public void addListener(SettingsChangeListener listener){
        if (null == listener) {
            return;
        }

        // contains uses equals, so a listener already present is not added a second time.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SettingsChangeListener listener){
        listeners.remove(listener);
    }
}
