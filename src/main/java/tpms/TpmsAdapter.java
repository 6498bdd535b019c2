/*
 * Lazily created singleton that routes TPMS bytes through one TPMSTransceiver bound to the device
 * from VCIServiceManager. Both methods are synchronized on that instance. Each one checks that a
 * TPMS device exists and the VCI status is Opened, rebinds the transceiver to the device, sends
 * when dataSize is positive, and then calls receive. sendAndReceive clears the receive callback
 * and returns the received bytes. send installs the caller's callback and ignores receive's return
 * value. Failures and exceptions end with null or no result, never a thrown exception.
 */
package tpms;

import app.transceiver.ReceiveCallback;
import com.raldarex.vci.IVciAdapter;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.contants.VCIState;
import app.log.Logger;
import app.transceiver.TPMSTransceiver;

/**
 * TPMS 适配器
 */

public class TpmsAdapter {
    private static final String TAG = "ib.f";

    /**
     * Runs once, through the holder class, so only one transceiver is ever created.
     */
    private TpmsAdapter() {
        if (null == adapter) {
            adapter = new TPMSTransceiver();
        }
    }

    public static TpmsAdapter getInstance() {
        return TpmsAdapter.InstanceHolder.instance;
    }

    TPMSTransceiver adapter;

    /**
     * Holder idiom: JVM class initialization builds the instance once, on the first getInstance
     * call.
     */
    private static abstract class InstanceHolder {
        public static final TpmsAdapter instance = new TpmsAdapter();
    }

    public synchronized byte[] sendAndReceive(byte[] data, int dataSize, int timeOut) {

        try {
            IVciAdapter adapter = VCIServiceManager.getInstance().getTpmsDevice();
            Logger.debug(TAG, "TPMS  baseVCIAdapter =" + adapter);
            if (null == adapter || VCIState.Opened != VCIServiceManager.getInstance().getVCIStatus()) {
                Logger.debug(TAG, "TPMS open failed");
                return null;
            }
            Logger.debug(TAG, "getTPMSState() = " + VCIServiceManager.getInstance().getVCIStatus());
            if (null != this.adapter) {
                // A callback installed by an earlier send is cleared before this synchronous
                // exchange.
                this.adapter.setReceiveCallback(null);
                this.adapter.setAdapter(adapter);
            } else {
                return null;
            }
            // With dataSize 0 nothing is sent, and the call only waits for incoming bytes for up
            // to timeOut.
            if (dataSize > 0) {
                if (!this.adapter.send(data, dataSize)) {
                    Logger.debug(TAG, "sending failed!");
                    return null;
                }
            }
            return this.adapter.receive(timeOut);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public synchronized void send(byte[] data, int dataSize, int timeOut, ReceiveCallback callBack) {

        try {
            IVciAdapter adapter = VCIServiceManager.getInstance().getTpmsDevice();
            Logger.debug(TAG, "TPMS  baseVCIAdapter =" + adapter);
            if (null == adapter || VCIState.Opened != VCIServiceManager.getInstance().getVCIStatus()) {
                Logger.debug(TAG, "TPMS open failed");
                return;
            }
            Logger.debug(TAG, "getTPMSState() = " + VCIServiceManager.getInstance().getVCIStatus());
            if (null != this.adapter) {
                this.adapter.setAdapter(adapter);
                this.adapter.setReceiveCallback(callBack);
            } else {
                return;
            }
            if (dataSize > 0) {
                // A failed send is only logged; receive still runs afterwards.
                if (!this.adapter.send(data, dataSize)) {
                    Logger.debug(TAG, "sending failed!");
                }
            }
            this.adapter.receive(timeOut);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
