// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.diag.models;

import androidx.fragment.app.Fragment;

public final class TabInfo {
    public Fragment getFragment() {
        return null;
    }
}
