// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.module.mine.vm;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

public class FeedbackPhoneVM extends ViewModel {
    public final ObservableField<String> getProblem() { return null; }
    public final ObservableField<String> getVehicleInfo() { return null; }
    public final ObservableField<String> getYear() { return null; }
    public final ObservableField<String> getSubModel() { return null; }
    public final ObservableField<String> getVin() { return null; }
}
