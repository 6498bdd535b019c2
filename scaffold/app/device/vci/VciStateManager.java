// Scaffold twin of pending/app/device/vci/VciStateManager.java (part P3): signatures only.
package app.device.vci;

import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

public class VciStateManager {
    public static VciStateManager getInstance() { throw new UnsupportedOperationException("scaffold"); }
    public void register(VciStateListener listener) { }
    public void unregister(VciStateListener listener) { }
    public void unregisterAll() { }

    public interface VciStateListener {
        void onVCIState(COMMUNICATION_TYPE type, VCIState state);

        void onTpmsState(COMMUNICATION_TYPE type, VCIState state);
    }
}
