// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.diag.fragments;

public abstract class BaseDiagViewFragment extends com.raldarex.app.common.fragments.BaseModuleFragment {
    public app.callback2.DeviceController viewListener;
}
