/*
 * Keeps a process-wide list of UnitChangeListener callbacks and broadcasts a unit type to them on
 * the UI thread. Callers register with addListener, unregister with removeListener and trigger a
 * broadcast with notifyListenersAsync.
 */
package com.raldarex.unit;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class UnitChangeManager {

    public static volatile UnitChangeManager instance;

    public final List<UnitChangeListener> listeners = new ArrayList<>();

    /**
     * Double-checked locking on the volatile field lazily creates one shared instance.
     */
    public static UnitChangeManager getInstance() {
    if (instance == null) {
       synchronized (UnitChangeManager.class) {
           if (instance == null) {
               instance = new UnitChangeManager();
           }
       }
    }
    return instance;
    }

    private void notifyListeners(int unitType) {
        if (listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i ++) {
                listeners.get(i).onUnitChanged(unitType);
            }
        }
    }

    /**
     * Null and already-registered listeners are ignored, so a listener is called at most once per
     * broadcast.
     */
    public void addListener(UnitChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UnitChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Hands the broadcast to ThreadUtils so the listeners run on the UI thread, in registration
     * order.
     */
    public void notifyListenersAsync(int unitType) {
        ThreadUtils.runOnUiThread(() -> notifyListeners(unitType));
    }
}
