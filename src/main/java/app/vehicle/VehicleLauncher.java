/*
 * Runs one vehicle diagnostic session on a worker thread and bridges it to the UI through a
 * Handler. run posts a start message, then launchVehicle prepares the vehicle files and the two
 * routers, and finally the exit code is posted. While the session is live, the native side calls
 * dataListener. Data goes to the UI as messages, and reply requests block on the shared lock until
 * the UI fills replyData. The other public methods forward UI or network events to whichever
 * router exists, and they do nothing once stopVehicle has cleared the routers.
 */
package app.vehicle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import json.JsonUtils;
import app.listener.VehicleInfoListener;
import app.log.Logger;
import app.vci.PinVoltageParser;
import app.vci.VciCommandSender;
import device.command.CommandFrames;
import device.command.VciSession;

import com.raldarex.common.utils.FileUtils;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.vehicle.hvci.FirmwareHelper;
import com.raldarex.vehicle.hvci.HVCIRouter;
import com.raldarex.vehicle.hvci.VCIBox;
import com.raldarex.vehicle.svci.SVCIRouter;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class VehicleLauncher implements Runnable {

    public final Context context;
    public final Handler handler;
    public final Object lock;
    public final Map options;
    public final String vehicleName;
    public String vehicleConfig;
    public String logFileName;
    /**
     * Holds the UI's pending answer for the native side; empty means no answer yet. It is cleared
     * after each forwarded reply, so the next request waits again.
     */
    public String replyData = "";
    /**
     * Both routers are created lazily in launchVehicle and set back to null by stopVehicle, and
     * every forwarding method checks for null first.
     */
    public SVCIRouter svciRouter = null;
    public HVCIRouter hvciRouter = null;

    public VehicleLauncher(Context context, Handler handler, String vehicleName, String vehicleConfig, Map options, Object lock) {
        this.lock = lock;
        this.handler = handler;
        this.vehicleName = vehicleName;
        this.vehicleConfig = vehicleConfig;
        this.context = context;
        this.options = options;
    }

    public void cancelDownLatch() {
        if (null != hvciRouter) {
            hvciRouter.cancelDownLatch();
        }
    }

    /**
     * The routers are stopped and then dropped. After that, later calls from the UI or network are
     * ignored, and a pending replyToVehicle returns 0 without forwarding.
     */
    public void stopVehicle() {
        if (hvciRouter != null) {
            hvciRouter.quitDiagVehicle();
            hvciRouter.onCaptureStateChange(false);
            hvciRouter = null;
        }

        if (svciRouter != null) {
            svciRouter.removeSVCIDataListener();
            svciRouter.onExitVehicle();
            svciRouter = null;
        }
    }

    public final void sendHistory(int type, String info) {
        // Message what 9. The type and info come from setVehicleInfo through sendVehicleInfo.
        Message msg = Message.obtain(null, 9);
        Bundle data = new Bundle();
        data.putInt("HISTORY_TYPE", type);
        data.putString("HISTORY_INFO", info);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public final void sendDiagData(String data) {
        "feedbackVehicleData: ".concat(String.valueOf(data));
        // Message what 4, carrying the data the native side sent with a reply request.
        Message msg = Message.obtain(null, 4);
        Bundle msgData = new Bundle();
        msgData.putString("MSGDiagData", data);
        msg.setData(msgData);
        handler.sendMessage(msg);
    }

    public final void sendVoltage(float f) {
        // Message what 11. readVoltage sends -1 here when it cannot query the box.
        Message msg = Message.obtain(null, 11);
        Bundle data = new Bundle();
        data.putFloat("VOLTAGE", f);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public final VehicleInfoListener dataListener = new VehicleInfoListener() {

        @Override
        public int replyToVehicle(String data) {
            // The data is posted to the UI before waiting, so the UI has something to reply to.
            feedbackData(VehicleLauncher.this, data);
            synchronized (lock) {
                try {
                    // Block until the UI supplies a reply via setReplyDataFromUi
                    if (TextUtils.isEmpty(replyData)) {
                        try {
                            // Waits once, and only if no reply is stored yet; a reply set before
                            // this point is used at once. The wait returns when another thread
                            // calls notify on the same lock object.
                            lock.wait();
                        } catch (InterruptedException e) {
                            // On interrupt, an exit message with code 0 is posted. replyData is
                            // usually still empty then, so the check below returns 0.
                            notifyExit(VehicleLauncher.this, 0);
                        }
                    }
                    if (svciRouter == null || TextUtils.isEmpty(replyData)) {
                        return 0;
                    }

                    // A non-zero result from onReceiveFromUI is only logged; the method still
                    // returns 0 to the native caller.
                    int result = svciRouter.onReceiveFromUI(replyData);
                    if (result != 0) {
                        Logger.debug(TAG, "Reply data to vehicle error !!!");
                    }
                    replyData = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        public void setVehicleInfo(int vehicleInfoType, String info) {
            sendVehicleInfo(VehicleLauncher.this, vehicleInfoType, info);
            Logger.debug("setVehicleInfo", String.format("vehicleInfoType:%d,info:%s", vehicleInfoType, info));
        }

        @Override
        public String getVehicleInfo(int infoType) {
            return "android not impl - Unknown";
        }
    };

    public void setCaptureState(boolean isCapturing) {
        if (hvciRouter != null) {
            hvciRouter.onCaptureStateChange(isCapturing);
        }
    }

    @Override
    public void run() {
        // Order matters here. Message 8 is posted first, then launchVehicle holds this thread
        // through loading and startup, and message 5 with its result follows.
        notifyDiagnoseEnded();
        int exitCode = launchVehicle(vehicleName, vehicleConfig, options);
        notifyVehicleExited(exitCode);
    }

    public void quitDiagnose() {
        if (hvciRouter != null) {
            hvciRouter.quitDiagVehicle();
        }
    }

    public void receiveTcpData(byte[] data, int connid) {
        if (svciRouter != null) {
            svciRouter.onReceiveTcp(data, connid);
        }
    }

    public void receiveUdpData(String ip, int port, byte[] data, int connid) {
        if (svciRouter != null) {
            svciRouter.onReceiveUdp(ip, port, data, connid);
        }
    }

    public void setCaptureInfo(String info, String file) {
        if (hvciRouter != null) {
            hvciRouter.onSetCaptureInfo(info, file);
        }
    }

    public void toggleMatch(boolean isMatched) {
        if (hvciRouter != null) {
            hvciRouter.toggleMatch(isMatched);
        }
    }

    public void setReplyDataFromUi(String data) {
        this.toString();
        " setReplyDataFromUI: ".concat(String.valueOf(data));
        replyData = data;
    }

    public void setVehicleInfoProp(int key, String info) {
        if (hvciRouter != null) {
            hvciRouter.setVehicleInfoProp(key, info);
        }
    }

    public void updateCaptureVehicleInfo() {
        if (hvciRouter != null) {
            hvciRouter.updateCaptureVehicleInfo();
        }
    }

    public void readVoltage() {
        // -1 is posted as the voltage here, and the same happens when no query frame is built.
        if (hvciRouter == null) {
            Logger.debug("VehicleMainService", "电压指令mHVCIRouter == null");
            sendVoltage(-1f);
            return;
        }
        byte[] cmdPackaged;
        // Boxes of type BOX_VCI000 use the framed session protocol with a fresh sequence number.
        // Every other box gets the pin-voltage query and its own transport.
        if (null != hvciRouter && VCIBox.VCIType.BOX_VCI000.value() == hvciRouter.getCurrentBoxType()) {
            byte seq = VciSession.getInstance().nextSequence();
            byte[] framed = CommandFrames.buildStatusFrame((byte) 0x0F, (byte) 1);
            cmdPackaged = VciSession.getInstance().buildFrame(seq, framed);
        } else {
            cmdPackaged = PinVoltageParser.buildVoltageQuery();
        }
        if (cmdPackaged == null) {
            Logger.debug("VehicleMainService", "电压指令cmdPackaged == null");
            sendVoltage(-1f);
            return;
        }
        Logger.debug("VehicleMainService", "电压指令cmdPackaged == " + Arrays.toString(cmdPackaged));
        byte[] cmdRecv;
        if (hvciRouter != null && VCIBox.VCIType.BOX_VCI000.value() == hvciRouter.getCurrentBoxType()) {
            Log.e("HVCIRouter", "onHVCIDataSendAndRecv: return pack....");
            cmdRecv = VciSession.getInstance().exchange(cmdPackaged, cmdPackaged.length, 2000);
        } else {
            cmdRecv = VciCommandSender.getInstance().transmit(cmdPackaged, cmdPackaged.length, 2000);
        }

        Logger.logBytesWithPrefix("VehicleMainService", "发送下位机读电压cmd：", cmdPackaged);
        float voltage = 0;
        if (hvciRouter != null && hvciRouter.getCurrentBoxType() == VCIBox.VCIType.BOX_VCI000.value()) {
            byte[] unpacked_pdu = VciSession.getInstance().parseFrame(cmdRecv);
            float voltageValue = CommandFrames.parseStatus(unpacked_pdu);
            Logger.debug("VehicleMainService", voltageValue + "");
            // This box reports the voltage in tenths of a volt
            BigDecimal big = BigDecimal.valueOf(voltageValue);
            BigDecimal ten = BigDecimal.valueOf(10);
            // BigDecimal.valueOf(137.0f) has scale 1, so divide keeps one decimal: 137.0 / 10 =
            // 13.7. A reading of 137.5 gives 13.75, which divide itself rounds HALF_UP to 13.8.
            BigDecimal result = big.divide(ten, RoundingMode.HALF_UP);
            voltage = result.setScale(1, RoundingMode.HALF_UP).floatValue();
        } else {
            byte[] unpackedPdu = null;
            try {
                // If parsing throws, the stack trace is printed and unpackedPdu stays null when it
                // is handed to parseVoltage.
                unpackedPdu = VciCommandSender.getInstance().parseFrame(cmdRecv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            float voltageValue = PinVoltageParser.parseVoltage(unpackedPdu);
            // new BigDecimal takes the float's exact binary value before rounding to one decimal.
            // For example, 12.46f becomes 12.5.
            voltage = new BigDecimal(voltageValue).setScale(1, RoundingMode.HALF_UP).floatValue();
        }
        Logger.logBytes("onVoltageRead recv cmd ", cmdRecv);
        sendVoltage(voltage);
    }

    public final void buildVoltageFileName(String vehicleId, String vehicleVersion) {
        String dateStr = new SimpleDateFormat("MM-dd HH-mm-ss", Locale.CHINESE).format(new Date(System.currentTimeMillis()));
        String path = StorageUtil.getLogDir();
        // The name is appended straight to the log directory string. It has the form
        // Voltage-<vehicleId>-<vehicleVersion>, then a space, the time in MM-dd HH-mm-ss form, and
        // .txt.
        logFileName = path +
                "Voltage" +
                "-" +
                vehicleId +
                "-" +
                vehicleVersion +
                " " +
                dateStr +
                ".txt";
    }

    /**
     * Synchronized on this launcher, so two threads cannot prepare the same session at once.
     * Returns -16 if the vehicle cannot be loaded, -13 if HVCIRouter init fails, and -2 if
     * svciRouter is null before startup. Otherwise it returns startupVehicle's result, where 0
     * counts as success.
     */
    public final synchronized int launchVehicle(String vehicleName, String vehicleConfig, Map options) {
        Logger.debug("VehicleLauncher", "copyVehicle2DataDirectory:start");
        // Every per-vehicle setting (path, ID, VCI type, serial number, version, special name) is
        // read from JsonUtils by key under vehicleName.
        String vehiclePath = JsonUtils.getInstance().getValue("VehiclePath", vehicleName);
        "launchVehicle: vehiclePath = ".concat(String.valueOf(vehiclePath));
        String androidId = SerialNumberUtil.getBindSerialNumberFromContext(context);

        String vehiclesCacheDirectory = StorageUtil.getAppDataVehiclesDir(context, androidId);
        // The vehicles directory for this device's bound serial number is emptied before the
        // vehicle files are copied.
        FileUtils.clearDirectory(new File(vehiclesCacheDirectory));
        "launchVehicle: vehiclesCacheDirectory = ".concat(String.valueOf(vehiclesCacheDirectory));
        StorageUtil.copyVehicleToDataDirectory(vehiclePath);
        String vehicleId = JsonUtils.getInstance().getValue("VehicleID", vehicleName);
        Logger.debug("VehicleLauncher", "copyVehicle2DataDirectory:end");
        String vciTypeStr = JsonUtils.getInstance().getValue("VCI_TYPE", vehicleName);
        String serial_number = JsonUtils.getInstance().getValue("SerialNumber", vehicleName);
        String vehicleVersion = JsonUtils.getInstance().getValue("VehicleVersion", vehicleName);
        buildVoltageFileName(vehicleId, vehicleVersion);
        // An existing svciRouter is reused; a new one is bound to dataListener, so native
        // callbacks reach this launcher.
        if (svciRouter == null) {
            svciRouter = new SVCIRouter(dataListener);
        }
        if (!svciRouter.loadVehicle(vehicleName)) {
            Logger.debug("VehicleLauncher", "Launch vehicle failed !!!");
            return -16;
        } else if (hvciRouter == null) {
            String specialName = JsonUtils.getInstance().getValue("specialName", vehicleName);
            this.hvciRouter = new HVCIRouter(vehicleId, specialName);

            this.hvciRouter.setSerialNumber(serial_number);
            this.hvciRouter.setVehicleSoftVersion(vehicleVersion);

            boolean init_ret = false;
            // The VCI type falls back in order: the vehicle's VCI_TYPE setting, then the product
            // type reported by FirmwareHelper, then I200. A name that VCIBox does not recognise
            // maps to BOX_VCI100.
            if (TextUtils.isEmpty(vciTypeStr)) {
                vciTypeStr = FirmwareHelper.getInstance().getProductType(true, 7);
            }
            if (TextUtils.isEmpty(vciTypeStr)) {
                vciTypeStr = "I200";
            }
            if (!TextUtils.isEmpty(vciTypeStr)) {
                VCIBox.VCIType vciType = VCIBox.getVCIType(vciTypeStr);
                if (VCIBox.VCIType.Unknown == vciType) {
                    vciType = VCIBox.VCIType.BOX_VCI100;
                }
                init_ret = hvciRouter.init(vciType.value());
            }

            if (!init_ret) {
                Logger.debug("VehicleLauncher", "init HVCIRouter failed ");
                return -13;
            }
        }
        if (svciRouter == null) {
            return -2;
        }
        int startupResult = svciRouter.startupVehicle(vehicleConfig, options);
        if (startupResult != 0) {
            Logger.debug("VehicleLauncher", "Startup vehicle failed !!!");
            return startupResult;
        }
        return startupResult;
    }

    public final void notifyVehicleExited(int exitCode) {
        "notifyVehicleExited: ".concat(String.valueOf(exitCode));
        Message msg = Message.obtain(null, 5);
        Bundle data = new Bundle();
        data.putInt("DIAGNOSE_EXIT", exitCode);
        msg.setData(data);
        // Names the session, so the service can tell the exit of one a new launch replaced.
        msg.obj = this;
        handler.sendMessage(msg);
    }

    public final void notifyDiagnoseEnded() {
        Message msg = Message.obtain(null, 8);
        Bundle data = new Bundle();
        data.putString("DIAGNOSE_EXIT", "");
        msg.setData(data);
        handler.sendMessage(msg);
    }

    private static final String TAG = "VehicleLauncher";

    /**
     * Static helpers that let the anonymous dataListener call the launcher's message senders.
     */
    static void sendVehicleInfo(VehicleLauncher vehicleLauncher, int i, String diagData) {
        vehicleLauncher.sendHistory(i, diagData);
    }

    static void feedbackData(VehicleLauncher vehicleLauncher, String data) {
        vehicleLauncher.sendDiagData(data);
    }

    static void notifyExit(VehicleLauncher vehicleLauncher, int exitCode) {
        vehicleLauncher.notifyVehicleExited(exitCode);
    }
}
