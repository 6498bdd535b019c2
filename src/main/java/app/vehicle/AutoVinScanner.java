/*
 * Runs on its own thread to read VINs. It loads the AutoVin native library for the chosen protocol
 * and opens the reader. It then takes protocol numbers from a shared queue and posts one VIN
 * message per entry to the handler. Another thread feeds the queue and calls setStopRequested to
 * end the scan. On exit the reader is closed, capture is switched off and a finished message is
 * posted.
 */
package app.vehicle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.listener.VehicleInfoListener;
import app.log.Logger;

import com.raldarex.vehicle.hvci.AutoVinHVCIRouter;
import com.raldarex.vehicle.hvci.VCIBox;
import com.raldarex.vehicle.svci.SVCIRouter;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AutoVinScanner implements Runnable {

    public boolean stopRequested;
    public final Handler handler;
    public final VCIBox.VCIType vinProtocol;
    public final LinkedBlockingQueue vinQueue;


    public AutoVinScanner(Handler handler, VCIBox.VCIType protocol, LinkedBlockingQueue vinQueue) {
        this.stopRequested = false;
        this.handler = handler;
        this.vinProtocol = protocol;
        this.vinQueue = vinQueue;
    }

    public final void notifyVinFinished() {
        // Message what 12, with an empty Bundle, is sent whenever the library loaded, even if
        // opening the reader failed. It is not sent when loading fails.
        Message msg = Message.obtain(null, 12);
        Bundle data = new Bundle();
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public final void sendVin(String vinCode) {
        Message msg = Message.obtain(null, 10);
        Bundle data = new Bundle();
        data.putString("AUTOVIN_VINCODE", vinCode);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public void setStopRequested(boolean isStop) {
        stopRequested = isStop;
    }

    /**
     * Callbacks handed to SVCIRouter. They log vehicle info, answer 0 to every reply request and
     * return a fixed string for any info query.
     */
    public final VehicleInfoListener listener = new VehicleInfoListener() {

        @Override
        public int replyToVehicle(String data) {
            return 0;
        }

        @Override
        public void setVehicleInfo(int infoType, String info) {
            Logger.debug("setVehicleInfo", String.format("vehicleInfoType:%d,info:%s", infoType, info));
        }

        @Override
        public String getVehicleInfo(int infoType) {
            return "android not impl - Unknown";
        }

    };

    @Override
    public void run() {
        SVCIRouter svciRouter = new SVCIRouter(listener);
        if (svciRouter.loadAutoVinLib("libAUTOVIN.so", vinProtocol.value())) {
            AutoVinHVCIRouter autoVinHVCIRouter = new AutoVinHVCIRouter();
            autoVinHVCIRouter.init(vinProtocol.value());
            boolean openSuccess = svciRouter.openAutoVin();
            // Poll for protocol requests until a stop is requested and the queue is idle
            while (openSuccess) {
                try {
                    // Items are cast to Integer, so the queue must carry only Integer protocol
                    // numbers. Queued entries are drained before stopRequested is honoured,
                    // because the stop flag is checked only after a 50 ms poll comes back empty.
                    Integer protocolType = (Integer) vinQueue.poll(50L, TimeUnit.MILLISECONDS);
                    if (protocolType != null) {
                        Logger.debug("Vehicle AutoVin protocolType", "" + protocolType);
                        String VINCode = svciRouter.getVINCode(protocolType);
                        sendVin(VINCode);
                        Logger.debug("Vehicle AutoVin", "getVINCode");
                    } else if (this.stopRequested) {
                        break;
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged and the loop keeps running, so interrupting the
                    // thread does not end the scan.
                    e.printStackTrace();
                }
            }
            svciRouter.closeAutoVin();
            autoVinHVCIRouter.onCaptureStateChange(false);
            notifyVinFinished();
        }
        Logger.debug("Vehicle AutoVin", "quit");
    }
}
