/*
 * Process-wide registry of VehicleLoadSortListener objects that broadcasts a changed
 * VehicleLoadSort. notifySortChanged can be called from any thread; it hands dispatchSort to the
 * UI thread, so listener callbacks run there in registration order. addListener ignores null and
 * duplicates.
 */
package com.raldarex.app.setting;

import app.log.Logger;

import com.blankj.utilcode.util.ThreadUtils;
import com.raldarex.db.VehicleLoadSort;

import java.util.ArrayList;
import java.util.List;

public class VehicleLoadManager {
    public static VehicleLoadManager instance = null;

    //监听器集合
    public final List<VehicleLoadSortListener> listeners;

    public static VehicleLoadManager getInstance(){
        if (instance==null){
            synchronized (SettingsListenerManager.class){
                if (instance==null){
                    instance = new VehicleLoadManager();
                }
            }
        }
        return instance;
    }

    public VehicleLoadManager(){
        listeners = new ArrayList<>();
    }

    public void addListener(VehicleLoadSortListener listener){
        if (null == listener) {
            return;
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VehicleLoadSortListener listener){
        listeners.remove(listener);
    }

    public void notifySortChanged(VehicleLoadSort vehicleLoadSort){
        Logger.error("VehicleLoadSortManager", "listeners.size = " + listeners.size());
        // The listener list is read when dispatchSort runs, so listeners added or removed before
        // then are included or skipped accordingly.
        ThreadUtils.runOnUiThread(() -> dispatchSort(vehicleLoadSort));
    }

    private void dispatchSort(VehicleLoadSort vehicleLoadSort){
        if (listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onSortChanged(vehicleLoadSort);
            }
        }
    }
}
