/*
 * Runs a USB vehicle interface for the VCI layer on top of Android's UsbManager. connectDevice
 * does the work behind doOpen and doStart. It takes the device from an intent or scans attached
 * devices against the static supportedDevices list, then checks permission and finds endpoints
 * with discoverEndpoints. It then opens a connection and reports each outcome through
 * notifyStateChanged. usbDevice, connection and the EndpointInfo fields are the shared state that
 * read and write use for bulk transfers. close shuts the connection, and resetState then clears
 * that state.
 */
package vci.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import app.log.Logger;
import com.raldarex.vci.BaseVciAdapter;
import com.raldarex.vci.VCIOperationListener;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIError;
import com.raldarex.vci.contants.VCIState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class UsbDriver extends BaseVciAdapter {
    public static final String TAG = "b";
    /**
     * Fetched once by initUsbManager; resetState leaves it in place.
     */
    public UsbManager usbManager = null;
    public UsbDevice usbDevice = null;
    /**
     * Action of the broadcast PendingIntent passed to requestPermission; the system sends an
     * Intent with this action once the user answers.
     */
    public final String permissionAction;
    public PendingIntent permissionIntent = null;
    /**
     * Slots indexed by interface number. discoverEndpoints sizes the array to the device's
     * interface count, and only while it is null.
     */
    public UsbInterface[] interfaces = null;
    public UsbDeviceConnection connection = null;
    public UsbAccessory[] accessories = null;
    /**
     * -1 marks unset; resetState puts vendorId and productId back to -1 but leaves deviceId and
     * deviceName as they were.
     */
    public int deviceId = -1;
    public String deviceName = null;
    public int productId = -1;
    public int vendorId = -1;
    /**
     * Indexes of the interfaces that hold the chosen bulk IN and interrupt IN endpoints;
     * resetState does not clear them.
     */
    public int bulkInInterface = -1;
    public int interruptInterface = -1;
    /**
     * Set by discoverEndpoints, each to the first endpoint of its kind found; read needs
     * bulkInEndpoint and write needs bulkOutEndpoint.
     */
    public EndpointInfo interruptEndpoint = null;
    public EndpointInfo bulkInEndpoint = null;
    public EndpointInfo bulkOutEndpoint = null;
    /**
     * List of vendor and product id pairs that isSupportedDevice checks; while it is empty, every
     * device is rejected.
     */
    public static ArrayList<DeviceId> supportedDevices = new ArrayList<>();

    public UsbDriver(Context context, VCIOperationListener listener, String permissionAction) {
        super(context, listener);
        this.permissionAction = permissionAction;
    }

    /**
     * Only drops references and never closes the connection, so close must close it first;
     * afterwards listeners are told the state is Closed.
     */
    public final void resetState() {
        if (this.bulkInEndpoint != null) {
            this.bulkInEndpoint = null;
        }

        if (this.bulkOutEndpoint != null) {
            this.bulkOutEndpoint = null;
        }

        if (this.interruptEndpoint != null) {
            this.interruptEndpoint = null;
        }

        if (this.interfaces != null) {
            this.interfaces = null;
        }

        this.usbDevice = null;
        this.accessories = null;
        this.connection = null;
        this.vendorId = -1;
        this.productId = -1;
        this.notifyStateChanged(COMMUNICATION_TYPE.USB, VCIState.Closed);
    }

    // Exclusive access is not requested; always reports success.
    public final boolean requestExclusiveAccess(boolean exclusive) {
        return true;
    }

    /**
     * Walks the attached devices in map order and stops at the first whose ids pass
     * isSupportedDevice. device is reset to null on each pass, so running out of entries leaves it
     * null, returns false and leaves usbDevice untouched.
     */
    public final boolean findSupportedDevice() {
        HashMap<String, UsbDevice> deviceList = this.usbManager.getDeviceList();
        if (deviceList != null) {
            Logger.debug(this.TAG, "getMyDevice: size=", deviceList.size());
        }

        Iterator<UsbDevice> iterator = deviceList.values().iterator();

        UsbDevice device;
        do {
            device = null;
            if (iterator == null) {
                break;
            }

            if (!iterator.hasNext()) {
                break;
            }

            device = iterator.next();
        } while(!isSupportedDevice(device.getVendorId(), device.getProductId()));

        if (device != null) {
            this.usbDevice = device;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Collects endpoints across all interfaces, keeping the first bulk IN, the first bulk OUT and
     * the first interrupt IN. Suppose interface 0 has bulk IN and bulk OUT, and interface 1 has an
     * interrupt IN. Then both bulk endpoints come from interface 0 and the interrupt one from
     * interface 1. The interrupt endpoint is optional, and its absence does not fail.
     */
    public final VCIError discoverEndpoints() {
        this.bulkInEndpoint = null;
        this.bulkOutEndpoint = null;
        this.interruptEndpoint = null;
        int endpointCount = 0;
        int interfaceCount = this.usbDevice.getInterfaceCount();
        if (this.interfaces == null) {
            this.interfaces = new UsbInterface[interfaceCount];
        }

        for(int interfaceIndex = 0; interfaceIndex < interfaceCount; ++interfaceIndex) {
            UsbInterface usbInterface = this.usbDevice.getInterface(interfaceIndex);
            if (usbInterface != null) {
                this.interfaces[interfaceIndex] = usbInterface;
                endpointCount = usbInterface.getEndpointCount();

                for(int endpointIndex = 0; endpointIndex < endpointCount; ++endpointIndex) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(endpointIndex);
                    if (endpoint != null) {
                        int type = endpoint.getType();
                        int direction = endpoint.getDirection();
                        // Types 2 and 3 are the UsbConstants bulk and interrupt transfer types,
                        // and direction 0 is USB_DIR_OUT.
                        if (2 == type) {
                            if (UsbConstants.USB_DIR_IN == direction) {
                                if (this.bulkInEndpoint == null) {
                                    this.bulkInEndpoint = new EndpointInfo();
                                    this.bulkInEndpoint.endpoint = endpoint;
                                    this.bulkInEndpoint.interfaceIndex = interfaceIndex;
                                    this.bulkInInterface = interfaceIndex;
                                }
                            } else if (0 == direction && this.bulkOutEndpoint == null) {
                                this.bulkOutEndpoint = new EndpointInfo();
                                this.bulkOutEndpoint.endpoint = endpoint;
                                this.bulkOutEndpoint.interfaceIndex = interfaceIndex;
                            }
                        } else if (3 == type && this.interruptEndpoint == null && UsbConstants.USB_DIR_IN == direction) {
                            this.interruptEndpoint = new EndpointInfo();
                            this.interruptEndpoint.endpoint = endpoint;
                            this.interruptEndpoint.interfaceIndex = interfaceIndex;
                            this.interruptInterface = interfaceIndex;
                        }
                    }
                }
            }
        }
        // endpointCount holds the count of the last non-null interface visited, and it stays 0
        // when the device reports no interfaces.
        if (endpointCount == 0) {
            Logger.error(this.TAG, "getSpecifiedDevice() -> No any ep!");
            return VCIError.Failed;
        }
        if (this.bulkInEndpoint == null) {
            Logger.error(this.TAG, "getSpecifiedDevice() -> No any IN-ep!");
            return VCIError.Failed;
        }
        if (this.bulkOutEndpoint == null) {
            Logger.error(this.TAG, "getSpecifiedDevice() -> No any OUT-ep!");
            return VCIError.Failed;
        }
        return VCIError.Success;
    }

    /**
     * Always switches the adapter to USB first. The UsbManager is fetched only once, and failing
     * to get it reports OffLine.
     */
    public synchronized boolean initUsbManager() {
        setCommunicationType(COMMUNICATION_TYPE.USB);
        if (null == this.usbManager) {
            this.usbManager = (UsbManager)this.context.getSystemService("usb");
            if (this.usbManager == null) {
                notifyStateChanged(COMMUNICATION_TYPE.USB, VCIState.OffLine);
                return false;
            }
        }

        return true;
    }

    /**
     * Matches on both ids in order. With entries (1, 2) and (1, 3), asking for (1, 3) matches on
     * the second pass and returns true, while (2, 2) runs out the list and returns false.
     */
    public static boolean isSupportedDevice(int vendorId, int productId) {
        if (supportedDevices == null) {
            return false;
        } else {
            Iterator<DeviceId> iterator = supportedDevices.iterator();

            DeviceId supported;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                supported = iterator.next();
            } while(vendorId != supported.vendorId || productId != supported.productId);

            return true;
        }
    }

    /**
     * Returns NoDevice, Nonsupport, NoPermission, Failed or an endpoint error, each after a state
     * notice, and Success once the device is opened. A call while already Opened changes nothing.
     */
    public final VCIError connectDevice(Intent intent) {
        if (VCIState.Opened == this.state) {
            return VCIError.Success;
        } else if (this.initUsbManager()) {
            if (intent != null) {
                // With an intent, the device comes from its "device" extra, the key UsbManager
                // uses in attach and permission broadcasts; without one, the attached list is
                // scanned.
                this.usbDevice = (UsbDevice)intent.getParcelableExtra("device");
                if (this.usbDevice == null) {
                    this.notifyStateChanged(COMMUNICATION_TYPE.USB, VCIState.OffLine);
                    return VCIError.NoDevice;
                }
            } else if (!this.findSupportedDevice()) {
                this.notifyStateChanged(COMMUNICATION_TYPE.USB, VCIState.OffLine);
                return VCIError.NoDevice;
            }

            this.deviceId = this.usbDevice.getDeviceId();
            this.deviceName = this.usbDevice.getDeviceName();
            this.vendorId = this.usbDevice.getVendorId();
            this.productId = this.usbDevice.getProductId();
            // Ids are checked again here because a device taken from an intent has not yet been
            // matched against supportedDevices.
            if (!isSupportedDevice(this.vendorId, this.productId)) {
                this.notifyStateChanged(COMMUNICATION_TYPE.USB, VCIState.OffLine);
                return VCIError.Nonsupport;
            } else {
                Logger.debug(this.TAG, "onUsbDeviceAttached: VID:0X", Integer.toHexString(this.vendorId), ", PID:0X", Integer.toHexString(this.productId));
                // requestPermission answers asynchronously through the permissionAction broadcast.
                // If the immediate recheck still finds no permission, a second request goes out,
                // state is reported OnLine and NoPermission is returned. A later call can then go
                // ahead once permission is granted.
                if (!this.usbManager.hasPermission(this.usbDevice)) {
                    this.permissionIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(this.permissionAction), 0);
                    this.usbManager.requestPermission(this.usbDevice, this.permissionIntent);
                    Logger.error(this.TAG, "hasPermission 0: NoPermission!!!");
                    if (!this.usbManager.hasPermission(this.usbDevice)) {
                        this.permissionIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(this.permissionAction), 0);
                        this.usbManager.requestPermission(this.usbDevice, this.permissionIntent);
                        this.notifyStateChanged(COMMUNICATION_TYPE.USB, VCIState.OnLine);
                        Logger.error(this.TAG, "hasPermission 1: NoPermission!!!");
                        return VCIError.NoPermission;
                    }
                }
                // Endpoints are found before opening, so a device lacking bulk IN or bulk OUT is
                // reported OffLine and never opened.
                VCIError error = this.discoverEndpoints();
                if (VCIError.Success != error) {
                    this.notifyStateChanged(COMMUNICATION_TYPE.USB, VCIState.OffLine);
                    return error;
                }
                // A null connection leaves the device known but unopened, reported as OnLine with
                // Failed.
                this.connection = this.usbManager.openDevice(this.usbDevice);
                if (this.connection == null) {
                    Logger.error(this.TAG, "openDevice() failed!");
                    this.notifyStateChanged(COMMUNICATION_TYPE.USB, VCIState.OnLine);
                    return VCIError.Failed;
                } else {
                    Logger.debug(this.TAG, "openDevice() success");
                    if (!this.requestExclusiveAccess(true)) {
                        this.connection.close();
                        Logger.error(this.TAG, "exclusiveAccess() failed!");
                        this.notifyStateChanged(COMMUNICATION_TYPE.USB, VCIState.OnLine);
                        return VCIError.Failed;
                    } else {
                        // Opened makes later connectDevice and doStart calls return Success at
                        // once.
                        this.notifyStateChanged(COMMUNICATION_TYPE.USB, VCIState.Opened);
                        return VCIError.Success;
                    }
                }
            }
        } else {
            this.notifyStateChanged(COMMUNICATION_TYPE.USB, VCIState.OffLine);
            return VCIError.NoDevice;
        }
    }

    /**
     * Always reports success, matching requestExclusiveAccess.
     */
    public final boolean releaseExclusiveAccess() {
        return true;
    }

    /**
     * Runs the base class start with the intent, then returns the state field as it stands
     * afterwards.
     */
    @Override
    public VCIState doQueryState(Intent intent) {
        this.start(intent);
        return this.state;
    }

    @Override
    public VCIError doOpen(Intent intent) {
        return this.connectDevice(intent);
    }

    /**
     * With no intent and no known device, scans first so that a missing device is reported OffLine
     * here. The intent is not forwarded: doOpen(null) makes connectDevice rescan the attached list
     * even when usbDevice is already set.
     */
    @Override
    public VCIError doStart(Intent intent) {
        if (VCIState.Opened == this.state) {
            return VCIError.Success;
        } else {
            if (intent == null && this.usbDevice == null) {
                this.findSupportedDevice();
                if (this.usbDevice == null) {
                    this.notifyStateChanged(COMMUNICATION_TYPE.USB, VCIState.OffLine);
                    return VCIError.NoDevice;
                }
            }

            return this.doOpen(null);
        }
    }

    /**
     * Returns Success without any transfer; bytes move through read and write.
     */
    @Override
    public VCIError doTransmit(Intent intent, boolean flag) {
        return VCIError.Success;
    }

    @Override
    public boolean initialize() {
        this.setCommunicationType(COMMUNICATION_TYPE.USB);
        return true;
    }

    /**
     * Closes the connection under its own lock and prints and swallows any exception. It then
     * calls resetState whether or not a connection existed.
     */
    @Override
    public synchronized void close() {
        Logger.debug(this.TAG, "close()");
        if (this.connection != null) {
            synchronized(this.connection) {
                try {
                    boolean released = this.releaseExclusiveAccess();
                    this.connection.close();
                    if (!released) {
                        if (!this.releaseExclusiveAccess()) {
                            Logger.error(this.TAG, "try releaseExclusiveAccess() failed agian, - time[1]");
                        } else {
                            Logger.error(this.TAG, "try releaseExclusiveAccess() success, - time[1]");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Logged in finally, before resetState sets the ids back to -1; vendor id 0x1a
                    // with product id 0x2b prints [0x1a,0x2b].
                    Logger.debug(this.TAG, "Device [" + String.format("0x%x", this.vendorId) + "," + String.format("0x%x", this.productId) + "] Closed!");
                }
            }
        }

        this.resetState();
    }

    /**
     * Returns -999 once state is Closed, and -1 for a null or empty buffer, zero length or no
     * connection. Otherwise it returns the bulkTransfer result, a byte count or a negative error.
     * If bulkTransfer throws, result stays 0, so the caller sees zero bytes.
     */
    @Override
    public int read(byte[] buffer, int length, int timeout) {
        if (this.state == VCIState.Closed) {
            return -999;
        } else if (buffer != null && 0 != buffer.length && 0 != length) {
            if (this.connection != null) {
                UsbEndpoint endpoint = this.bulkInEndpoint.endpoint;
                if (endpoint != null) {
                    int result = 0;
                    try {
                        // Locking the endpoint makes concurrent reads on it run one at a time.
                        synchronized(endpoint) {
                            result = this.connection.bulkTransfer(this.bulkInEndpoint.endpoint, buffer, length, timeout);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (result < 0) {
                            Logger.error(this.TAG, "read() --> read result: " + result);
                        }
                    }

                    StringBuilder message = new StringBuilder();
                    message.append("read: ");
                    message.append(result);
                    return result;
                }
            }
            Logger.error(this.TAG, "read() -> No USBDriver object's instance!");
            return -1;
        } else {
            Logger.error(this.TAG, "read() --> param error!");
            return -1;
        }
    }

    /**
     * Same contract as read except that there is no Closed check, so only a null connection stops
     * writes after close.
     */
    @Override
    public int write(byte[] buffer, int length, int timeout) {
        if (buffer != null && 0 != buffer.length && 0 != length) {
            if (this.connection != null) {
                UsbEndpoint endpoint = this.bulkOutEndpoint.endpoint;
                if (endpoint != null) {
                    int result = 0;
                    try {
                        synchronized(endpoint) {
                            result = this.connection.bulkTransfer(this.bulkOutEndpoint.endpoint, buffer, length, timeout);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(this.TAG, "Exception: ", e.toString());
                    } finally {
                        if (result < 0) {
                            Logger.error(this.TAG, "write() -> write result: " + result);
                        }
                    }

                    return result;
                }
            }
            Logger.error(this.TAG, "write() -> No USBDriver object's instance");
            return -1;
        } else {
            Logger.error(this.TAG, "write() --> param error!");
            return -1;
        }
    }

    /**
     * One vendor and product id pair, matched exactly by isSupportedDevice.
     */
    public static class DeviceId {
        public int vendorId;
        public int productId;

        public DeviceId(int vendorId, int productId) {
            this.vendorId = vendorId;
            this.productId = productId;
        }
    }

    /**
     * Pairs an endpoint with the index of the interface it was found on.
     */
    public class EndpointInfo {
        public UsbEndpoint endpoint;
        public int interfaceIndex;

        public EndpointInfo() {
        }
    }
}
