// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.diag.report;

import androidx.databinding.ObservableField;

public class SaveTPMSReportDialog {
    public final ObservableField<String> getPlateNumber() { return null; }
    public final ObservableField<String> getReportNumber() { return null; }
    public final ObservableField<String> getPhotoUrl() { return null; }
    public final String getPendingRef() { return null; }
    public final void setPendingRef(String value) { }
    public final void openWorkshopManager() { }
}
