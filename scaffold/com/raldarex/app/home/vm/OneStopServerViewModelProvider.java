// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.home.vm;

public abstract class OneStopServerViewModelProvider {
    public static String getOneStopServerViewModel() { return OneStopServerViewModelName.getViewModelClassName(); }
}
