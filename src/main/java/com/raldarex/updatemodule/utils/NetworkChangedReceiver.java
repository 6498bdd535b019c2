/*
 * Fans out connectivity changes to registered listeners through one shared receiver instance.
 * Adding or removing a listener is posted to AppThreads.mainHandler. The first addition registers
 * the receiver with the application for CONNECTIVITY_ACTION, and removing the last listener
 * unregisters it. Each matching broadcast schedules a check one second later that reads the
 * current network type and notifies the listeners only when the type differs from the stored one.
 * Set changes and dispatch all run as posts on the same handler, so they execute one at a time.
 */
package com.raldarex.updatemodule.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import app.constants.AppThreads;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class NetworkChangedReceiver extends BroadcastReceiver {

    /**
     * Every caller gets the same object, which is created when SingletonHolder is first
     * initialized.
     */
    public static NetworkChangedReceiver getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * A HashSet, so registering the same listener twice keeps one entry, and it is notified once
     * per change.
     */
    public final Set<NetworkUtils.OnNetworkStatusChangedListener> listeners = new HashSet<>();
    /**
     * Last network type seen. It stays null until the first listener is added, and it is then
     * updated only by dispatchNetworkChange.
     */
    public NetworkUtils.NetworkType networkType;

    /**
     * A null listener is ignored. The addition is deferred through the handler so that it cannot
     * overlap a dispatch loop iterating the same set.
     */
    public void registerListener(final NetworkUtils.OnNetworkStatusChangedListener listener) {
        if (listener == null) return;
        AppThreads.mainHandler.post(() -> addListener(listener));
    }

    public void unregisterListener(final NetworkUtils.OnNetworkStatusChangedListener listener) {
        if (listener == null) return;
        AppThreads.mainHandler.post(() -> removeListener(listener));
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Other actions are ignored. Because each broadcast queues its own delayed check, a burst
        // of broadcasts yields several checks, but only the first to see the new type notifies
        // anyone, since the rest find it unchanged.
        if (Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            AppThreads.mainHandler.postDelayed(
                    this::dispatchNetworkChange,
                    1000
            );
        }
    }

    private void dispatchNetworkChange() {
        final NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // Enum values are compared by identity. For example, WIFI to WIFI returns without
        // notifying, WIFI to NETWORK_NO calls onDisconnected on each listener, and NETWORK_NO to
        // WIFI calls onConnected(WIFI).
        if (this.networkType == networkType) return;
        this.networkType = networkType;
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            for (final NetworkUtils.OnNetworkStatusChangedListener listener : listeners) {
                listener.onDisconnected();
            }
        } else {
            for (final NetworkUtils.OnNetworkStatusChangedListener listener : listeners) {
                listener.onConnected(networkType);
            }
        }
    }

    private void addListener(final NetworkUtils.OnNetworkStatusChangedListener networkChangedListener) {
        // Comparing sizes before and after means that re-adding a listener already present leaves
        // the size unchanged, so the receiver is not registered a second time. The type is
        // captured before registering, so the first dispatch reports only a change from the state
        // at that moment.
        final int preSize = listeners.size();
        listeners.add(networkChangedListener);
        // The receiver is registered only when the first listener is added
        if (preSize == 0 && listeners.size() == 1) {
            networkType = NetworkUtils.getNetworkType();
            final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // From API level 33 the three-argument form is used with RECEIVER_NOT_EXPORTED. Older
            // levels use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Utils.getApp().registerReceiver(
                        getInstance(),
                        intentFilter,
                        Context.RECEIVER_NOT_EXPORTED
                );
            } else {
                Utils.getApp().registerReceiver(getInstance(), intentFilter);
            }
        }
    }

    private void removeListener(final NetworkUtils.OnNetworkStatusChangedListener networkChangedListener) {
        // Removing a listener that is not in the set, or removing from an empty set, leaves the
        // size condition false, so unregisterReceiver runs only on a real transition from one
        // listener to none.
        final int preSize = listeners.size();
        listeners.remove(networkChangedListener);
        // The receiver is unregistered once the last listener is removed
        if (preSize == 1 && listeners.size() == 0) {
            Utils.getApp().unregisterReceiver(getInstance());
        }
    }

    /**
     * INSTANCE is built during class initialization of this holder, so the receiver is created on
     * the first call to getInstance.
     */
    public abstract static class SingletonHolder {
        public static final NetworkChangedReceiver INSTANCE = new NetworkChangedReceiver();

        public static NetworkChangedReceiver getInstance() {
            return INSTANCE;
        }
    }
}
