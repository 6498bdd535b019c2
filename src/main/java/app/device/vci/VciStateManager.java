/*
 * Process-wide hub that relays VCI open-state and TPMS communication-state changes from
 * VCIServiceManager to app listeners. A single shared stub is registered with the service. Its
 * callbacks move to the UI thread, convert the raw ints to COMMUNICATION_TYPE and VCIState, call
 * each registered VciStateListener in list order, and record the last raw state. Listeners are
 * kept in a plain list without duplicates.
 */
package app.device.vci;

import com.blankj.utilcode.util.ThreadUtils;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.VCIStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc VCI状态监听封装
 */
public class VciStateManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile VciStateManager instance;
    /**
     * These hold the last raw state codes and are written only inside the dispatch loops, so a
     * change that arrives while no listener is registered is not recorded.
     */
    public int vciState = 0;
    public int tpmsState = 0;

    public final VCIStateListener listener = new VCIStateListener.Stub() {

        @Override
        public void onOpenStateChanged(int communicationType, int state) {
            //VCI状态变化
            ThreadUtils.runOnUiThread(() ->{
                dispatchVciState(communicationType, state);
            });

        }

        @Override
        public void onCommStateChanged(int communicationType, int state) {
            //TPMS状态
            ThreadUtils.runOnUiThread(() ->{
                dispatchTpmsState(communicationType, state);
            });

        }

        private void dispatchVciState(int communicationType, int state) {
            if (getListeners() != null && getListeners().size() > 0) {
                for (int i = 0; i < getListeners().size(); i++) {
                    getListeners().get(i).onVCIState(
                            COMMUNICATION_TYPE.find(communicationType),
                            VCIState.valueOf(state));
                    setVciState(state);
                }
            }
        }

        private void dispatchTpmsState(int communicationType, int state) {
            if (getListeners() != null && getListeners().size() > 0) {
                for (int i = 0; i < getListeners().size(); i++) {
                    getListeners().get(i).onTpmsState(
                            COMMUNICATION_TYPE.find(communicationType),
                            VCIState.valueOf(state));
                    setTpmsState(state);
                }
            }
        }

    };

    public final List<VciStateListener> listeners = new ArrayList<>();


    private List<VciStateListener> getListeners() {
        return listeners;
    }

    public static VciStateManager getInstance() {
        if (instance == null) {
            synchronized (VciStateManager.class) {
                if (instance == null) {
                    instance = new VciStateManager();
                }
            }
        }
        return instance;
    }

    void setVciState(int vciState) {
        this.vciState = vciState;
    }

    void setTpmsState(int tpmsState) {
        this.tpmsState = tpmsState;
    }

    public void register(VciStateListener listener) {
        if (listener == null) return;
        // Duplicates are ignored, and the shared stub is registered with the service for each
        // newly added listener.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            VCIServiceManager.getInstance().registerListener(this.listener);
        } 
    }

    public void unregisterAll() {
        // Walking from the end keeps removals from shifting entries not yet visited; the stub is
        // unregistered once per removed listener.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.remove(listeners.get(i));
            VCIServiceManager.getInstance().unregisterListener(listener);
        }

    }

    public void unregister(VciStateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
            VCIServiceManager.getInstance().unregisterListener(this.listener);
        }
    }


    public interface VciStateListener {
        void onVCIState(COMMUNICATION_TYPE type, VCIState state);

        void onTpmsState(COMMUNICATION_TYPE type, VCIState state);

    }

}
