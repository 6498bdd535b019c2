/*
 * Keeps one shared registry of listeners and forwards each Configuration change to every
 * registered listener, skipping null entries. Callers register and unregister through addListener
 * and removeListener on the shared instance, and push changes with dispatchConfigurationChanged.
 * The active flag is only set and read by activate, deactivate and isActive; dispatch never checks
 * it, so listeners receive changes whether or not the dispatcher is active.
 */
package com.raldarex.businesslib;

import android.content.res.Configuration;

import app.util.ObserverList;

import java.util.Iterator;

/**
 * 配置变化分发器，将Configuration的变化分发给已注册的监听器
 */
public class ConfigChangeDispatcher {
    public static final ConfigChangeDispatcher instance = new ConfigChangeDispatcher();

    public boolean active = false;

    public ObserverList listeners;

    public static ConfigChangeDispatcher getInstance() {
        return instance;
    }

    public ConfigChangeDispatcher() {
        listeners = new ObserverList();
    }

    public interface ConfigChangeListener {
        public void onConfigurationChanged(Configuration newConfig);
    }

    public void addListener(ConfigChangeListener listener) {
        listeners.add(listener);
    }

    public boolean isActive() {
        return active;
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        Iterator<Object> listenerIterator = listeners.iterator();
        while (listenerIterator.hasNext()) {
            ConfigChangeListener listener = (ConfigChangeListener) listenerIterator.next();
            if (listener != null) {
                listener.onConfigurationChanged(newConfig);
            }
        }
    }

    public void deactivate() {
        this.active = false;
    }

    public void activate() {
        this.active = true;
    }

    public void removeListener(ConfigChangeListener listener) {
        listeners.remove(listener);
    }
}
