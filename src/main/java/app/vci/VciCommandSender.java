/*
 * Wraps payloads in the VCI frame format, sends them over the default adapter and strips the reply
 * back to its payload. sendCommand runs the whole path: a fresh id from the shared static counter,
 * then buildFrame, transmit and parseFrame. One lazily created instance owns a single transceiver.
 * transmit is synchronized on the instance, so one send and its receive are not interleaved with
 * another transmit call. A failure along the way yields null.
 */
package app.vci;

import app.log.Logger;
import app.transceiver.NewHVCITransceiver;
import com.raldarex.common.utils.ByteUtils;
import com.raldarex.vci.IVciAdapter;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.contants.VCIState;

/**
 * VCI 指令发送器
 *  用于封装和解析发往 VCI 硬件的指令，处理封包、硬件通信和结果解析。
 */
public class VciCommandSender {
    public static final String TAG = "";

    public static VciCommandSender instance;
    public NewHVCITransceiver bridge;
    /**
     * Shared by every frame built in the process; it starts at -10 and, being a byte, wraps from
     * 127 to -128.
     */
    public static byte commandCounter = -10;

    public VciCommandSender() {
        // bridge is always null at this point, so each new instance creates its own transceiver.
        if (bridge == null) {
            bridge = new NewHVCITransceiver();
        }
    }

    /** 获取并递增指令ID */
    public static byte nextCommandId() {
        // Returns the current value and then increments it, e.g. -10 on the first call and -9 on
        // the next.
        return commandCounter++;
    }

    public static VciCommandSender getInstance() {
        if (instance == null) {
            // Checks again under the class lock, so two threads that both saw null do not each
            // build an instance.
            synchronized (VciCommandSender.class) {
                if (instance == null) {
                    instance = new VciCommandSender();
                }
            }
        }
        return instance;
    }


    /**
     * expectedLength reaches the transceiver's receive call through transmit; the result is only
     * the reply payload, or null if transmit or parseFrame fails.
     */
    public byte[] sendCommand(byte categoryCode, byte subCode, byte[] devType, byte[] payload, int expectedLength) {
        byte cmdId = nextCommandId();
        byte[] packetToSend = buildFrame(categoryCode, subCode, cmdId, devType, payload);
        byte[] rsp = transmit(packetToSend, packetToSend.length, expectedLength);
        return parseFrame(rsp);
    }

    public byte[] buildFrame(byte catCode, byte subCode, byte cmdId, byte[] devType, byte[] data) {
        // The device type fills bytes 5 and 6, so exactly two bytes are required.
        if (devType == null || 2 != devType.length) {
            Logger.debug("package cmd error!");
            return null;
        }

        final int HEADER_SIZE = 9; // HEAD + CAT + SUB + ID + DEV + LEN
        final int CHECKSUM_SIZE = 1;
        int dataLength = (data != null) ? data.length : 0;
        // For example, 12 payload bytes give 9 + 12 + 1 = 22, and null data gives a 10-byte frame
        // whose length field is zero.
        int totalLength = HEADER_SIZE + dataLength + CHECKSUM_SIZE;

        byte[] packet = new byte[totalLength];

        // 填充固定部分
        packet[0] = (byte) 0x46; // HEAD 'F'
        packet[1] = (byte) 0x58; // HEAD 'X'
        packet[2] = catCode;
        packet[3] = subCode;
        packet[4] = cmdId;
        packet[5] = devType[0];
        packet[6] = devType[1];
        // The length is stored low byte first, and only its low 16 bits are kept; 12 becomes 0x0C,
        // 0x00.
        packet[7] = (byte) (dataLength & 0xFF);
        packet[8] = (byte) ((dataLength >> 8) & 0xFF);

        // 填充数据部分
        if (dataLength > 0 && data != null) {
            System.arraycopy(data, 0, packet, HEADER_SIZE, dataLength);
        }

        // 计算并填充校验和
        int checksumIndex = totalLength - 1;
        byte checksum = 0;
        // The checksum is the byte-wise sum of every earlier byte, wrapping modulo 256.
        for (int i = 0; i < checksumIndex; i++) {
            checksum += packet[i];
        }
        packet[checksumIndex] = checksum;

        return packet;
    }


    public byte[] parseFrame(byte[] response) {
        if (response == null || response.length < 9) {
            return null;
        }

        // VCI 响应包结构:
        // 字节 0: HEAD 'F' (应为 0x46)
        // 字节 1: HEAD 'X' (应为 0x58)
        // 字节 2: CAT (类别)
        // 字节 3: SUB (子命令)
        // 字节 4: CMDID (命令ID)
        // 字节 5: DEVH (设备类型)
        // 字节 6: DEVL (设备类型)
        // 字节 7: LENL (负载长度低字节)
        // 字节 8: LENH (负载长度高字节)
        // 字节 9...N: Data (实际报文)
        // 字节 N+1: 校验和

        int head0 = response[0];
        int head1 = response[1];
        int cat = response[2];
        int sub = response[3];
        int cmdid = response[4];
        int devh = response[5];
        int devl = response[6];
        int lenl = response[7];
        int lenh = response[8];

        // The fields were widened with sign, so each is cast back and read unsigned: 0xF0 counts
        // as 240, not -16. Low 0x10 with high 0x01 gives 272.
        int len = (ByteUtils.byteToUnsignedInt((byte) lenl) + (ByteUtils.byteToUnsignedInt((byte) lenh) << 8));

        // The declared payload must fit after the 9-byte header; a length of 16 needs at least 25
        // bytes.
        if (len < 0 || response.length - 9 < len) {
            return null;
        }

        byte[] data = new byte[len];
        System.arraycopy(response, 9, data, 0, len);

        return data;
    }


    public synchronized byte[] transmit(byte[] command, int length, int isModuleMessage) {
        try {
            // 1. 获取设备和状态检查
            IVciAdapter defaultDevice = VCIServiceManager.getInstance().getDefaultDevice();
            // Requires both a default adapter and the Opened state before the bridge is touched.
            if (defaultDevice == null || VCIState.Opened != VCIServiceManager.getInstance().getVCIState()) {
                Logger.debug(TAG, "VCI open failed");
                return null;
            }

            if (bridge != null) {
                // The adapter is set again on every call, so the bridge always uses the device
                // that is currently the default.
                bridge.setAdapter(defaultDevice);

                if (!bridge.send(command, length)) {
                    Logger.debug(TAG, "sending failed!");
                    return null;
                }
                // The third argument goes to receive unchanged.
                return bridge.receive(isModuleMessage);
            }
        } catch (Exception e) {
            // The exception is printed and the method falls through to the null return below.
            e.printStackTrace();
        }
        return null;
    }
}
