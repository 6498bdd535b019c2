package host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Stand-in for the VCI adapter, a device this machine lacks: an "i200" box on Robolectric's
 * Bluetooth LE shadows. It advertises to the LE scanner, takes the GATT connection the app makes,
 * and answers the command frames the app writes ("FX" frames of VciCommandSender: version, device
 * type, command, length, data, sum) with the reply frames NewHVCITransceiver reads ("XF", a
 * little-endian return code before the data): firmware version, product type, manufacture date,
 * the serial number the run gives it (none is built in), the OBD pin voltages, the app or boot
 * mode, and a firmware upgrade (it takes the blocks, checks their CRC32 and then reports the new
 * version). It also answers the old firmware protocol the tablet's binding screen speaks (D1 EE
 * frames): serial number, manufacture date, firmware version and product type. A small state
 * machine written from the app's frames, not a rebuilt device.
 *
 * {@link RfBoard} is the tablet's TPMS RF board, a USB serial (CDC-ACM) device the tablet reaches
 * through its device node; the host's shadows of AcmDeviceScanner and SerialPort list and open it.
 */
public final class VciStandIn {
    public static final UUID SERVICE = UUID.fromString("00010203-0405-0607-0809-0a0b0c0dffe0");
    public static final UUID WRITE = UUID.fromString("00010203-0405-0607-0809-0a0b0c0dffe2");
    public static final UUID NOTIFY = UUID.fromString("00010203-0405-0607-0809-0a0b0c0dffe1");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** The code the box gives when the app can't be started after an upgrade. */
    static final int APP_JUMP_FAILED = 0x20014;
    static final int UNKNOWN_COMMAND = 0x10001;

    public final BluetoothDevice device;
    public final String serialNumber;
    public String productType = "I200";
    public String version = "V1.00.000";
    public String madeDate = "20240301";
    public boolean bootMode;
    /** Millivolts on each OBD pin; pin 16 is the battery, 4 and 5 are ground. */
    public final Map<Integer, Integer> pinMillivolts = new HashMap<>();

    private final ByteArrayOutputStream inbox = new ByteArrayOutputStream();
    private final ByteArrayOutputStream upgrade = new ByteArrayOutputStream();
    private String newVersion;
    private int upgradeLength;
    private long upgradeCrc;
    private ScanResult advertisement;
    private ShadowBluetoothLeScanner scanner;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    private VciStandIn(BluetoothDevice device, String serialNumber) {
        this.device = device;
        this.serialNumber = serialNumber;
        pinMillivolts.put(16, 12600);
        pinMillivolts.put(4, 0);
        pinMillivolts.put(5, 0);
    }

    /**
     * Switches the box on in range of the phone: it advertises as name at address with the signal
     * rssi, and answers with serialNumber.
     */
    public static VciStandIn switchOn(String name, String address, int rssi, String serialNumber) {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        VciStandIn box = new VciStandIn(device, serialNumber);
        shadow.setGattConnectionInterceptor(box::onConnect);
        // Its advertisement: the flags, then its complete local name.
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] advertisement = new byte[5 + nameBytes.length];
        advertisement[0] = 2;
        advertisement[1] = 0x01;
        advertisement[2] = 0x06;
        advertisement[3] = (byte) (nameBytes.length + 1);
        advertisement[4] = 0x09;
        System.arraycopy(nameBytes, 0, advertisement, 5, nameBytes.length);
        box.advertisement = new ScanResult(device, ScanRecord.parseFromBytes(advertisement), rssi, SystemClock.elapsedRealtimeNanos());
        box.scanner = shadowOf(adapter.getBluetoothLeScanner());
        box.advertiser.setDaemon(true);
        box.advertiser.start();
        return box;
    }

    /** Every 100 ms, as a box advertises, each scan running on the phone that it matches hears it. */
    private final Thread advertiser = new Thread(() -> {
        while (!Thread.currentThread().isInterrupted()) {
            for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(scanner.getActiveScans())) {
                List<ScanFilter> filters = scan.scanFilters();
                if (scan.scanCallback() != null && (filters == null || filters.isEmpty()
                        || filters.stream().anyMatch(filter -> filter.matches(advertisement)))) {
                    scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }, "VCI stand-in advertiser");

    /** The box goes out of range: it is no longer heard, and the link drops. */
    public void switchOff() {
        advertiser.interrupt();
        if (gatt != null) {
            app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            gatt = null;
        }
    }

    private void onConnect(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        // The box sees every write; everything else goes to the app as the stack would send it.
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(g, characteristic, status);
                receive(characteristic.getValue());
            }
        });
        app.onConnectionStateChange(newGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    /** Gathers written bytes into frames and answers each whole one. */
    private synchronized void receive(byte[] bytes) {
        inbox.write(bytes, 0, bytes.length);
        byte[] buffer = inbox.toByteArray();
        int start = 0;
        while (buffer.length - start >= 10) {
            int oldLength = oldFrameLength(buffer, start);
            if (oldLength > 0) {
                if (buffer.length - start < oldLength) {
                    break;
                }
                answerOld(Arrays.copyOfRange(buffer, start, start + oldLength));
                start += oldLength;
                continue;
            }
            if (buffer[start] != 'F' || buffer[start + 1] != 'X') {
                start++;
                continue;
            }
            int length = (buffer[start + 7] & 0xFF) | (buffer[start + 8] & 0xFF) << 8;
            if (buffer.length - start < length + 10) {
                break;
            }
            byte[] frame = Arrays.copyOfRange(buffer, start, start + length + 10);
            start += frame.length;
            answer(frame);
        }
        inbox.reset();
        inbox.write(buffer, start, buffer.length - start);
    }

    private void answer(byte[] frame) {
        int command = (frame[5] & 0xFF) << 8 | (frame[6] & 0xFF);
        byte[] data = Arrays.copyOfRange(frame, 9, frame.length - 1);
        int code = 0;
        byte[] reply = new byte[0];
        switch (command) {
            case 0x0401: reply = text(version); break;
            case 0x0501: reply = text(serialNumber); break;
            case 0x0A01: reply = text(madeDate); break;
            case 0x0701: reply = text(productType); break;
            case 0x0901: reply = text(device.getAddress()); break;
            case 0x0A00: {
                // A 12-byte query asks for the battery (pin 16): the reply is the value's length
                // and its millivolts. A pin query has the pin in byte 12; the reply carries the pin
                // at 8 and its millivolts at 12.
                if (data.length == 12) {
                    reply = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(4).putInt(pinMillivolts.get(16)).array();
                    break;
                }
                int pin = data.length > 12 ? data[12] & 0xFF : -1;
                Integer millivolts = pinMillivolts.get(pin);
                reply = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                        .putInt(4).putInt(pin).putInt(millivolts == null ? 0 : millivolts).array();
                break;
            }
            case 0x0105: bootMode = true; break;
            case 0x0305: newVersion = new String(data, StandardCharsets.UTF_8); break;
            case 0x0505: upgrade.reset(); break;
            case 0x0605: upgradeLength = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(); break;
            case 0x0705: upgradeCrc = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL; break;
            case 0x0805: upgrade.write(data, 0, data.length); break;
            case 0x0205:
                if (data.length > 0 && data[0] == 0) {
                    reply = new byte[]{(byte) (bootMode ? 0x05 : 0x02)};
                } else if (bootMode && newVersion != null) {
                    if (upgrade.size() != upgradeLength || crc(upgrade.toByteArray()) != upgradeCrc) {
                        code = APP_JUMP_FAILED;
                    } else {
                        version = newVersion;
                        bootMode = false;
                    }
                } else {
                    bootMode = false;
                }
                break;
            case 0x0405: break;
            case 0x0C05: productType = new String(data, StandardCharsets.UTF_8); break;
            case 0x080F: bootMode = false; break;
            default: code = UNKNOWN_COMMAND;
        }
        send(frame, code, reply);
    }

    // ---- the old firmware protocol (VciSession, OldHVCITransceiver, FirmwareCommands, VCIUpgradeManager):
    // frames D1 EE, length (LE), its complement, sequence, payload, 16-bit sum of the payload (LE). The
    // box first acknowledges a frame with its sequence ([op, 0x40, 0, 0]), then sends the reply frame.

    /** The whole length of the old-protocol frame at start, 0 when none starts there. */
    private static int oldFrameLength(byte[] buffer, int start) {
        if ((buffer[start] & 0xFF) != 0xD1 || (buffer[start + 1] & 0xFF) != 0xEE
                || ((buffer[start + 2] ^ buffer[start + 4]) & 0xFF) != 0xFF || ((buffer[start + 3] ^ buffer[start + 5]) & 0xFF) != 0xFF) {
            return 0;
        }
        return ((buffer[start + 2] & 0xFF) | (buffer[start + 3] & 0xFF) << 8) + 9;
    }

    private void answerOld(byte[] frame) {
        byte sequence = frame[6];
        byte[] command = Arrays.copyOfRange(frame, 7, frame.length - 2);
        sendOld(sequence, new byte[]{command[0], 0x40, 0, 0});
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(command, 0, 2);
        if ((command[1] & 0xFF) == 0x50 && command.length == 5) {
            // a read: 0xA0 the serial number, 0xA4 the manufacture date; the value after its 16-bit length
            String value = (command[4] & 0xFF) == 0xA0 ? serialNumber : (command[4] & 0xFF) == 0xA4 ? madeDate : null;
            byte[] data = text(value);
            reply.write(value == null ? 1 : 0);
            reply.write(0);
            reply.write(data.length);
            reply.write(data.length >> 8);
            reply.write(data, 0, data.length);
        } else if ((command[1] & 0xFF) == 0x83 || (command[1] & 0xFF) == 0x84) {
            // the firmware version or the product type, after a one-byte length
            byte[] data = text((command[1] & 0xFF) == 0x83 ? version : productType);
            reply.write(0);
            reply.write(0);
            reply.write(data.length);
            reply.write(data, 0, data.length);
        } else {
            reply.write(1);
            reply.write(0);
        }
        sendOld(sequence, reply.toByteArray());
    }

    private void sendOld(byte sequence, byte[] payload) {
        byte[] frame = new byte[payload.length + 9];
        frame[0] = (byte) 0xD1;
        frame[1] = (byte) 0xEE;
        frame[2] = (byte) payload.length;
        frame[3] = (byte) (payload.length >> 8);
        frame[4] = (byte) ~frame[2];
        frame[5] = (byte) ~frame[3];
        frame[6] = sequence;
        System.arraycopy(payload, 0, frame, 7, payload.length);
        int sum = 0;
        for (byte b : payload) {
            sum += b & 0xFF;
        }
        frame[frame.length - 2] = (byte) sum;
        frame[frame.length - 1] = (byte) (sum >> 8);
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify);
    }

    /** The CRC32 the app writes: over the body padded to four bytes with 0xFF. */
    private static long crc(byte[] body) {
        int padded = (body.length + 3) / 4 * 4;
        byte[] bytes = Arrays.copyOf(body, padded);
        Arrays.fill(bytes, body.length, padded, (byte) 0xFF);
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    private static byte[] text(String value) {
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }

    private void send(byte[] request, int code, byte[] data) {
        int length = 4 + data.length;
        byte[] frame = new byte[length + 10];
        frame[0] = 'X';
        frame[1] = 'F';
        System.arraycopy(request, 2, frame, 2, 5);
        frame[7] = (byte) length;
        frame[8] = (byte) (length >> 8);
        ByteBuffer.wrap(frame, 9, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(code);
        System.arraycopy(data, 0, frame, 13, data.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        frame[frame.length - 1] = (byte) sum;
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify);
    }

    /**
     * The TPMS RF board on USB (vendor 0x0483, product 0x5740, node ttyACM0). It reads the app's
     * frames (TpmsFrameCodec: "FX", sender, receiver, sequence, command, little-endian length,
     * content, additive sum); after the request for every reception (command 0C 10) each key-fob
     * press it hears goes back as a frame of that command carrying the band (0 = 315 MHz,
     * 1 = 433 MHz) and the signal in percent, from the board to the app.
     */
    public static final class RfBoard {
        private static final List<RfBoard> PLUGGED = new CopyOnWriteArrayList<>();
        public final String node = "ttyACM0";
        private final UsbDevice usb = new UsbDevice.Builder("/dev/bus/usb/001/003", 0x0483, 0x5740, 2, 0, 0,
                "maker", "TPMS", "1.0", new UsbConfiguration[0], "0002", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0002";
                    }
                });
        private final ByteArrayOutputStream inbox = new ByteArrayOutputStream();
        private final ByteArrayOutputStream outbox = new ByteArrayOutputStream();
        /** The app's request for every reception, once it has asked. */
        private volatile byte[] receptionRequest;
        /** The ports the app holds open on the board's node. */
        public final AtomicInteger openPorts = new AtomicInteger();

        /** What the app reads from the node: the board's frames, in order. */
        public final FileInputStream input = new FileInputStream(new FileDescriptor()) {
            @Override
            public int available() {
                synchronized (outbox) {
                    return outbox.size();
                }
            }

            @Override
            public int read(byte[] b, int off, int len) throws java.io.IOException {
                synchronized (outbox) {
                    while (outbox.size() == 0) {
                        try {
                            outbox.wait();
                        } catch (InterruptedException e) {
                            throw new java.io.InterruptedIOException();
                        }
                    }
                    byte[] pending = outbox.toByteArray();
                    int n = Math.min(len, pending.length);
                    System.arraycopy(pending, 0, b, off, n);
                    outbox.reset();
                    outbox.write(pending, n, pending.length - n);
                    return n;
                }
            }

            @Override
            public void close() {
            }
        };

        /** What the app writes to the node. */
        public final FileOutputStream output = new FileOutputStream(new FileDescriptor()) {
            @Override
            public void write(byte[] b, int off, int len) {
                receive(b, off, len);
            }

            @Override
            public void close() {
            }
        };

        /** Plugs the board in: it is listed as a USB serial device and the system announces it. */
        public static RfBoard plugIn() {
            RfBoard board = new RfBoard();
            PLUGGED.add(board);
            Context context = RuntimeEnvironment.getApplication();
            shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(board.usb, true);
            context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, board.usb));
            return board;
        }

        public void unplug() {
            PLUGGED.remove(this);
            Context context = RuntimeEnvironment.getApplication();
            shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).removeUsbDevice(usb);
            context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, usb));
        }

        /** The plugged boards as the USB serial devices the system lists. */
        public static List<RfBoard> plugged() {
            return PLUGGED;
        }

        /** The plugged board whose device node is the given one, or null. */
        public static RfBoard at(String nodeName) {
            for (RfBoard board : PLUGGED) {
                if (board.node.equals(nodeName)) {
                    return board;
                }
            }
            return null;
        }

        public int vendorId() {
            return usb.getVendorId();
        }

        public int productId() {
            return usb.getProductId();
        }

        /** Whether the app has asked for the board's receptions. */
        public boolean receiving() {
            return receptionRequest != null;
        }

        /**
         * A key fob sending on mhz (315 or 433) is pressed near the board, heard at signalPercent;
         * reported only once the app has asked for receptions.
         */
        public void pressFob(int mhz, int signalPercent) {
            pressFobs(new int[]{mhz, signalPercent});
        }

        /** Fobs pressed in one burst, each {mhz, signalPercent}: their frames go out together. */
        public void pressFobs(int[]... presses) {
            synchronized (outbox) {
                for (int[] press : presses) {
                    if (press[0] != 315 && press[0] != 433) {
                        throw new IllegalArgumentException("the board hears 315 and 433 MHz, not " + press[0]);
                    }
                    byte[] request = receptionRequest;
                    if (request != null) {
                        reply(request, new byte[]{(byte) (press[0] == 315 ? 0 : 1), (byte) press[1]});
                    }
                }
            }
        }

        private synchronized void receive(byte[] bytes, int off, int len) {
            inbox.write(bytes, off, len);
            byte[] buffer = inbox.toByteArray();
            int start = 0;
            while (buffer.length - start >= 10) {
                if (buffer[start] != 'F' || buffer[start + 1] != 'X') {
                    start++;
                    continue;
                }
                int length = (buffer[start + 7] & 0xFF) | (buffer[start + 8] & 0xFF) << 8;
                if (buffer.length - start < length + 10) {
                    break;
                }
                byte[] frame = Arrays.copyOfRange(buffer, start, start + length + 10);
                start += frame.length;
                if (frame[5] == 0x0C && frame[6] == 0x10) {
                    receptionRequest = frame;
                }
            }
            inbox.reset();
            inbox.write(buffer, start, buffer.length - start);
        }

        /** A frame back to the request's sender, of its sequence and command. */
        private void reply(byte[] request, byte[] content) {
            byte[] frame = new byte[content.length + 10];
            frame[0] = 'F';
            frame[1] = 'X';
            frame[2] = request[3];
            frame[3] = request[2];
            frame[4] = request[4];
            frame[5] = request[5];
            frame[6] = request[6];
            frame[7] = (byte) content.length;
            frame[8] = (byte) (content.length >> 8);
            System.arraycopy(content, 0, frame, 9, content.length);
            byte sum = 0;
            for (int i = 0; i < frame.length - 1; i++) {
                sum += frame[i];
            }
            frame[frame.length - 1] = sum;
            synchronized (outbox) {
                outbox.write(frame, 0, frame.length);
                outbox.notifyAll();
            }
        }
    }
}
