/*
 * Opens the TPMS serial link. On boards where TpmsPowerUtil.legacyBoard is set, it polls the ACM
 * device list for a supported vendor and product id pair; otherwise it uses the fixed node ttyMT1.
 * It then opens the port at 115200 baud. doOpen, reached from doStart and doQueryState, adds the
 * input and output streams and reports Opened through notifyCallbackState under the TPMS type.
 * read and write use the shared stream fields and return -1 until an open succeeds; doTransmit and
 * close release them through closeStreams.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.vci.BaseVciAdapter;
import com.raldarex.vci.VCIOperationListener;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIError;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.vci.serialport.api.SerialPort;

import vci.acm.AcmDeviceScanner;
import vci.usb.UsbDriver;

import app.bluetooth.TpmsPowerUtil;
import app.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TpmsVciDevice extends BaseVciAdapter {
    public static final String TAG = "b";
    public final static ArrayList supportedDevices = new ArrayList();

    public TpmsVciDevice(Context context, VCIOperationListener listener, String portName) {
        super(context, listener);
    }

    static {
        supportedDevices.add(new UsbDriver.DeviceId(0x0483, 0x5740));
        supportedDevices.add(new UsbDriver.DeviceId(0x28E9, 0x018A));
    }

    /**
     * The first argument is compared with each entry's vendorId and the second with its productId,
     * returning true at the first match and false when none matches.
     */
    public static boolean isSupportedDevice(int product_id, int device_vid) {
        boolean is_supported_device = false;
        for (int index = 0; index < supportedDevices.size(); index++) {
            if (product_id == ((UsbDriver.DeviceId) supportedDevices.get(index)).vendorId && device_vid == ((UsbDriver.DeviceId) supportedDevices.get(index)).productId) {
                is_supported_device = true;
                break;
            }
        }
        return is_supported_device;
    }

    @Override
    public VCIState doQueryState(Intent intent) {
        doOpen(intent);
        // The open result is dropped; the caller gets the inherited callbackState as left by the
        // notifyCallbackState calls during the open.
        return this.callbackState;
    }

    public SerialPort serialPort = null;
    public FileInputStream inputStream = null;
    public FileOutputStream outputStream = null;
    public AcmDeviceScanner deviceScanner = null;
    /**
     * Last opened path; a later open keeps the existing SerialPort only when the new path equals
     * this one.
     */
    public String devPathName = "dev/ttyACM0";

    @Override
    public VCIError doOpen(Intent intent) {
        VCIError err_result;
        if (!openSerialDevice()) {
            notifyCallbackState(COMMUNICATION_TYPE.TPMS, VCIState.OffLine);
            err_result = VCIError.NoDevice;
            return err_result;
        }

        // No serialPort null check is needed here, because openSerialDevice returns true only
        // after serialPort has been kept or newly constructed. A missing stream leaves the state
        // at OnLine and returns Failed.
        if (this.inputStream == null) {
            this.inputStream = (FileInputStream) serialPort.getInputStream();
            if (this.inputStream == null) {
                notifyCallbackState(COMMUNICATION_TYPE.TPMS, VCIState.OnLine);
                err_result = VCIError.Failed;
                return err_result;
            }
        }

        if (this.outputStream == null) {
            this.outputStream = (FileOutputStream) serialPort.getOutputStream();
            if (this.outputStream == null) {
                notifyCallbackState(COMMUNICATION_TYPE.TPMS, VCIState.OnLine);
                err_result = VCIError.Failed;
                return err_result;
            }
        }
        notifyCallbackState(COMMUNICATION_TYPE.TPMS, VCIState.Opened);
        err_result = VCIError.Success;
        return err_result;
    }

    /**
     * Synchronized so concurrent opens cannot create two ports; close() is not, so it can zero
     * scanRetries mid-scan. Returns true with OnLine reported, or false after reporting OffLine.
     */
    public final synchronized boolean openSerialDevice() {
        try {
            if (this.deviceScanner == null) {
                this.deviceScanner = new AcmDeviceScanner();
            }
            String namePath = "";
            if (TpmsPowerUtil.legacyBoard) {
                // Reset on each call so an earlier close() does not block a new scan; 8 empty
                // listings at 300 ms each give up after about 2.4 seconds.
                scanRetries = 8;
                // Retry only while no device node is listed; close() stops the scan
                while (scanRetries > 0) {
                    SystemClock.sleep(300);

                    List devs = deviceScanner.getAcmDevices();
                    Logger.debug(TAG, "111openDevNode: tpms getACMDevices devs = " + devs);

                    for (int index = 0; index < devs.size(); index++) {
                        AcmDeviceScanner.DeviceNode deviceNode = (AcmDeviceScanner.DeviceNode) devs.get(index);
                        if (deviceNode != null) {
                            Logger.debug(TAG, "openDevNode tpms deviceNode.toString(): " + deviceNode);
                            if (isSupportedDevice(deviceNode.vendorId, deviceNode.productId)) {
                                Logger.debug(TAG, "openDevNode tpms FXTPMSSerialPort.isUSBSupport");
                                namePath = deviceNode.name;
                                // Zeroing the counter also ends the outer while loop once this for
                                // loop breaks.
                                scanRetries = 0;
                                break;
                            }
                        }
                    }
                    if (CollectionUtils.isEmpty(devs)) {
                        scanRetries--;
                    }
                }
            } else {
                // Non-legacy boards skip scanning entirely and never touch scanRetries, so this
                // path ends up as dev/ttyMT1.
                namePath = "ttyMT1";
            }

            if (TextUtils.isEmpty(namePath)) {
                Logger.debug(TAG, "openDevNode2222: namePath is empty");
                notifyCallbackState(COMMUNICATION_TYPE.TPMS, VCIState.OffLine);
                return false;
            }

            // A scanned name such as ttyACM0 becomes dev/ttyACM0, matching the form stored in
            // devPathName.
            namePath = "dev/" + namePath;
            Logger.debug(TAG, "openDevNode2222: namePath=" + namePath);

            if (this.serialPort == null) {
                this.serialPort = new SerialPort(new File(namePath), 115200, 0);
            } else if (!this.devPathName.equals(namePath)) {
                closeStreams();
                this.serialPort = new SerialPort(new File(namePath), 115200, 0);
            }
            this.devPathName = namePath;
            Logger.debug(TAG, "openDevNode2222: tpms mDevPathName=" + this.devPathName);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.serialPort != null) {
                this.serialPort.close();
                this.serialPort = null;
            }
            notifyCallbackState(COMMUNICATION_TYPE.TPMS, VCIState.OffLine);
            return false;
        }
        setCommunicationType(COMMUNICATION_TYPE.TPMS);
        notifyCallbackState(COMMUNICATION_TYPE.TPMS, VCIState.OnLine);
        return true;
    }

    /**
     * Each close sits in its own try block so one failure does not stop the rest.
     */
    public final void closeStreams() {
        try {
            if (this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.outputStream != null) {
                this.outputStream.close();
                this.outputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.serialPort != null) {
                this.serialPort.close();
                this.serialPort = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public VCIError doStart(Intent intent) {
        return doOpen(intent);
    }

    public int scanRetries = 8;

    @Override
    public void close() {
        // Zeroing the counter first lets a running legacy scan exit at its next check.
        scanRetries = 0;
        closeStreams();
        notifyCallbackState(COMMUNICATION_TYPE.TPMS, VCIState.Closed);
    }

    @Override
    public VCIError doTransmit(Intent intent, boolean flag) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // Transmit closes the link and returns Success without sending data.
            close();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return VCIError.Success;
    }

    @Override
    public int read(byte[] outData, int length, int reserved) {
        // Unlike the serial adapter, there is no Closed-state check. After close() the null
        // streams give -1, no waiting bytes give 0 without blocking, and otherwise the count read
        // is returned, at most length. An exception is logged and leaves -1.
        int readSize = -1;
        if (this.inputStream == null || serialPort == null) {
            return readSize;
        }
        try {
            if (this.inputStream.available() > 0) {
                readSize = this.inputStream.read(outData, 0, length);
            } else {
                readSize = 0;
            }
        } catch (Exception e) {
            Logger.debug("FXTPMSSerialPort", "FXTPMSSerialPort read() " + " " + e);
        }
        return readSize;
    }

    @Override
    public boolean initialize() {
        setCommunicationType(COMMUNICATION_TYPE.TPMS);
        return true;
    }

    @Override
    public int write(byte[] bytes, int length, int reserved) {
        int written = -1;
        if (this.outputStream == null || serialPort == null) {
            return -1;
        }

        try {
            this.outputStream.write(bytes, 0, length);
            // Success reports the whole requested length; a missing stream or a throwing write
            // gives -1.
            written = length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return written;
    }
}
