// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.vm;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.raldarex.foxscan.phone.util.OBDFunEnum;

public class FaultDetectionVM extends ViewModel {
    public final ObservableField<Boolean> getBindBtnVisible() { return null; }
    public final ObservableField<Boolean> getConnectingVisible() { return null; }
    public final ObservableField<String> getBindBtnText() { return null; }
    public final ObservableField<String> getStatusText() { return null; }
    public final ObservableField<Boolean> getSlot2Visible() { return null; }
    public final ObservableField<Boolean> getSlot3Visible() { return null; }
    public final ObservableField<OBDFunEnum> getSlot1Function() { return null; }
    public final ObservableField<OBDFunEnum> getSlot2Function() { return null; }
    public final ObservableField<OBDFunEnum> getSlot3Function() { return null; }
    public final void onFunctionClicked(int funcId) { }
}
