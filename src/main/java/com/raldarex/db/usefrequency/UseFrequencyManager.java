/*
 * Keeps one shared, ordered list of use-frequency listeners that other code adds to and removes
 * from. The nested interface defines the callback, which receives a key, series and main-frame
 * ids, two titles and an int type.
 */
package com.raldarex.db.usefrequency;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍：封装使用频次监听器集合，单例模式
 */

public class UseFrequencyManager {
    /**
     * Created lazily in getInstance, with a second null check under the class lock.
     */
    private static UseFrequencyManager useFrequencyManager;
    private final List<UseFrequencyListener> listeners;

    public static UseFrequencyManager getInstance() {
        if (useFrequencyManager == null) {

            synchronized (UseFrequencyManager.class) {
                if (useFrequencyManager == null) {
                    useFrequencyManager = new UseFrequencyManager();
                }
            }
        }
        return useFrequencyManager;
    }

    private UseFrequencyManager() {
        listeners = new ArrayList<>();
    }

    /**
     * 添加使用频次监听器
     */
    public void addUseFrequencyListener(UseFrequencyListener listener) {
        // Null and already registered listeners are ignored, so each listener is held at most
        // once.
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * 清空所有频次监听器
     */
    public void clearUseFrequencyListener() {
        listeners.clear();
    }

    /**
     * 删除使用频次监听器
     */
    public void removeUseFrequencyListener(UseFrequencyListener listener) {
        // Removing a listener that is not registered does nothing.
        if (listeners.contains(listener))
            listeners.remove(listener);
    }
    /**
     * 监听器
     */
    public interface UseFrequencyListener {
        /**
         * 当使用频次更新后回调此方法。
         */
        void onUseFrequency(String key, Long series, Long mainFrame,
                            String fatherTitle, String title, int type);
    }
}
