// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.diag.adapters;

import androidx.databinding.ObservableField;

import kotlin.jvm.functions.Function4;

public class TPMSReportAdapter {
    public final ObservableField<?> getState() { return null; }
    public final Function4 getBlock() { return null; }
}
