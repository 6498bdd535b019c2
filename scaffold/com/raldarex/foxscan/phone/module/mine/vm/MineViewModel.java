// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.module.mine.vm;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

public final class MineViewModel extends ViewModel {
    public final ObservableField getUserName() { return null; }
    public final ObservableField getActionLabel() { return null; }
    public final ObservableField getLoggedIn() { return null; }
}
