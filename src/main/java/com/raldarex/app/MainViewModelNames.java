/*
 * Returns the fixed fully qualified class name string com.raldarex.app.MainViewModel.
 */
package com.raldarex.app;

public abstract class MainViewModelNames {
    public static String getMainViewModelClassName() {
        return "com.raldarex.app.MainViewModel";
    }
}
