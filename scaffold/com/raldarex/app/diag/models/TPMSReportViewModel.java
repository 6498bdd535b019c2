// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.diag.models;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

public class TPMSReportViewModel extends ViewModel {
    public final ObservableField<Boolean> getVisible() { return null; }
    public final ObservableField<String> getMileage() { return null; }
    public final ObservableField<String> getVin() { return null; }
    public final ObservableField<String> getPlateNumber() { return null; }
    public final void setVisible(boolean value) { }
    public final void showPop(View view) { }
}
