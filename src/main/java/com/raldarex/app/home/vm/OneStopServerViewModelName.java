/*
 * Returns the view-model class name as a fixed, fully qualified string.
 */
package com.raldarex.app.home.vm;

public abstract class OneStopServerViewModelName {
    public static String getViewModelClassName() {
        return "com.raldarex.app.home.vm.OneStopServerViewModel";
    }
}
