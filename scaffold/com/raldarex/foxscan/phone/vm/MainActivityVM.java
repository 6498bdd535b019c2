// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.vm;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import com.raldarex.diag.datas.OBDFunAppDiagData;
import java.util.ArrayList;
import kotlin.Pair;
import kotlinx.coroutines.flow.SharedFlow;

public class MainActivityVM extends androidx.lifecycle.ViewModel {
    public final SharedFlow<Boolean> getRestartFlow() { return null; }
    public final String getMessage() { return null; }
    public final String getStatus() { return null; }
    public final SnapshotStateList<OBDFunAppDiagData.ItemInfo> getDataItems() { return null; }
    public final TipEnum getTipState() { return null; }
    public final boolean getTipVisible() { return false; }
    public final boolean getDtcExists() { return false; }
    public final boolean getHistoryDialogShown() { return false; }
    public final ArrayList<Pair<String, String>> getVehicleInfoPairs() { return null; }
    public final void closeHistoryDialog(boolean bContinue) { }
    public final void closeHistoryDialog() { }
    public final void showTip(TipEnum state) { }
    public final void startVCIListener() { }
    public final void setVehicleFound() { }
    public final void refresh() { }
    public final void startDiagnoseIfReady() { }
    public final void refreshFirmwareState() { }
    public final void onScreenResumed() { }
    public final void onItemClick(int index) { }
    public final void selectFunction(int functionId) { }
    public final void deleteAccount(boolean fromOther) { }
    public enum TipEnum { UNKNOWN, TIP_LOGIN, TIP_ACTIVE_VCI, TIP_CONNECT_VCI, TIP_BIND_VEHICLE, TIP_WAIT_OBD_CHECK_SELF, TIP_CONNECT_OBD, TIP_OPEN_BLE, TIP_OPEN_GPS, TIP_VCI_BOOT }
}
