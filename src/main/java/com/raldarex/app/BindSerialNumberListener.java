/*
 * Callback interface whose single method receives a BindSerialNumberActivity instance.
 */
package com.raldarex.app;

public interface BindSerialNumberListener {
    void onSerialNumberBound(BindSerialNumberActivity activity);
}
