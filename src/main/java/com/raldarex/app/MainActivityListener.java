/*
 * Callback interface whose single method receives a MainActivity instance.
 */
package com.raldarex.app;

public interface MainActivityListener {
    void onMainActivityReady(MainActivity activity);
}
