package app.device.vci;

import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

/**
 *@desc VCI and TPMS state notifier
 */
public abstract class VciStateNotifier{


    /**
     * VCI状态变化
     */
    public static void notifyVciState(VciStateManager.VciStateListener listener, COMMUNICATION_TYPE type, VCIState state){
    }

    /**
     * TPMS状态变化
     */
    public static void notifyTpmsState(VciStateManager.VciStateListener listener, COMMUNICATION_TYPE type, VCIState state){
    }

}
