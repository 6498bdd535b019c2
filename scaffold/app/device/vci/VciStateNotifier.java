// Scaffold twin of pending/app/device/vci/VciStateNotifier.java (part P3): signatures only.
package app.device.vci;

import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

public class VciStateNotifier {
    public static void notifyVciState(VciStateManager.VciStateListener listener, COMMUNICATION_TYPE type, VCIState state) { }
    public static void notifyTpmsState(VciStateManager.VciStateListener listener, COMMUNICATION_TYPE type, VCIState state) { }
}
