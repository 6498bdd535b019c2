/*
 * Single shared hub that broadcasts a VIN string to every registered VinListener. Callers add or
 * remove listeners, and notifyListeners calls each registered listener in turn with the VIN.
 */
package com.raldarex.app.diag.vin;

import java.util.Iterator;

import app.util.ObserverList;

public class VinScanNotifier {

    public interface VinListener {
        void onVinReceived(String vin);
    }

    public static VinScanNotifier instance;

    /**
     * Double-checked lazy creation: the second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static VinScanNotifier getInstance() {
        if (instance == null) {
            synchronized (VinScanNotifier.class) {
                if (instance == null) {
                    instance = new VinScanNotifier();
                }
            }
        }
        return instance;
    }

    public ObserverList listeners = new ObserverList();

    public void addListener(VinListener listener) {
        listeners.add(listener);
    }

    public void notifyListeners(String vin) {
        Iterator iterator = listeners.iterator();
        // Skips delivery entirely when there is no iterator, and skips null entries inside the
        // list.
        if (iterator != null) {
            while (iterator.hasNext()) {
                VinListener vinListener = (VinListener) iterator.next();
                if (vinListener != null) {
                    vinListener.onVinReceived(vin);
                }
            }
        }
    }

    public void removeListener(VinListener listener) {
        listeners.remove(listener);
    }
}
