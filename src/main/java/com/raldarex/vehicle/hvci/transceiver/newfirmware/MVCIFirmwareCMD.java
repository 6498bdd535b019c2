/*
 * Wraps the device's firmware-maintenance protocol. Command methods pair a fixed two-byte command
 * code with a payload and send it through VciCommandSender with version byte 0x01 and device type
 * 0x02. parseResponse splits each reply into a little-endian status code in the first four bytes
 * and a text payload in the rest. sendCommand retries on a non-zero status and sendForString
 * retries on a missing payload, each with its own per-instance counter that is reset on success or
 * when it gives up. When no adapter is open, the reply is returned without retrying. The send
 * methods are synchronized on the instance, so one instance handles one exchange at a time,
 * including its recursive retries.
 */
package com.raldarex.vehicle.hvci.transceiver.newfirmware;

import android.os.SystemClock;

import app.log.Logger;

import app.vci.EmptyPacketList;
import app.vci.PinVoltageParser;
import app.vci.VciCommandSender;

import com.raldarex.common.utils.ByteUtils;
import com.raldarex.vci.IVciAdapter;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.contants.VCIState;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MVCIFirmwareCMD {

    /**
     * 写APP程序所在Flash地址的总字节长度。
     */
    public static final byte[] totalLengthCmd = new byte[]{0x06, 0x05};

    /**
     * The highest value the counter may hold before a retry is still allowed. With 15, a failing
     * exchange is sent 16 times in all: the first try plus 15 retries. The same rule applies to
     * retryLimitCode, and the constructor overwrites both.
     */
    public int retryLimitData = 15;
    public int retryLimitCode = 15;
    /**
     * Retries already made for the current exchange: dataRetryCount for sendForString and
     * codeRetryCount for sendCommand.
     */
    public final AtomicInteger dataRetryCount = new AtomicInteger(0);
    public final AtomicInteger codeRetryCount = new AtomicInteger(0);
    /**
     * Both limits take the same value and both counters start at zero, so a fresh instance begins
     * with a full retry budget.
     */
    public MVCIFirmwareCMD(int retryLimit) {
        this.retryLimitData = retryLimit;
        this.retryLimitCode = retryLimit;
        dataRetryCount.set(0);
        codeRetryCount.set(0);
    }


    /**
     * APP分包bin数据。
     */
    public static final byte[] upgradeDataCmd = new byte[]{0x08, 0x05};
    public static final byte[] unusedCmd = new byte[]{0x0B, 0x05};

    //******************************************************************************************************************************************
    // 0x01命令
    public static final byte[] getVersionCmd = new byte[]{0x04, 0x01};
    public static final byte[] getSerialNoCmd = new byte[]{0x05, 0x01};
    public static final byte[] getMadeDateCmd = new byte[]{0x0A, 0x01};
    public static final byte[] getProductTypeCmd = new byte[]{0x07, 0x01};

    //******************************************************************************************************************************************
    // 0x0F命令
    public static final byte[] writeSecretKeyCmd = new byte[]{0x05, 0x0F};
    public static final byte[] getIcTypeCmd = new byte[]{0x04, 0x0F};
    /**
     * Sent by restartDevice with the single payload byte 0x02.
     */
    public static final byte[] restartCmd = new byte[]{0x08, 0x0F};

    //******************************************************************************************************************************************
    // 0x05命令

    /**
     * 进入BootLoader命令。
     */
    public static final byte[] bootModeCmd = new byte[]{0x01, 0x05};
    /**
     * 进入APP命令。BootLoader发给设备，让BootLoader进入APP模式。
     */
    public static final byte[] appModeCmd = new byte[]{0x02, 0x05};

    /**
     * 模具类型
     */
    public static final byte[] vciTypeCmd = new byte[]{0x0C, 0x05};

    /**
     * version
     */
    public static final byte[] setVersionCmd = new byte[]{0x03, 0x05};

    /**
     * SN
     */
    public static final byte[] setSerialNumberCmd = new byte[]{0x04, 0x05};

    /**
     * 进入BootLoader升级模式。
     */
    public static final byte[] binUpgradeModeCmd = new byte[]{0x05, 0x05};

    /**
     * 写CRC32命令。
     */
    public static final byte[] crc32Cmd = new byte[]{0x07, 0x05};

    /**
     * Read by getBtMac, which waits 3500 ms per attempt, the longest timeout in this class.
     */
    public static final byte[] getBtMacCmd = new byte[]{0x09, 0x01};


    /**
     * Used by readFloatValue for the pin-voltage request.
     */
    public static final byte[] getVciModeCmd = new byte[]{0x0A, 0x00};

    /**
     * Each constant carries a fixed two-character code string, returned by getVciMode().
     */
    public static enum VciMode {
        BOOT("05"),
        APP("02"),
        AGEING("03"),
        TOOLING("04");
        private final String vciMode;
        VciMode(String vciMode) {
            this.vciMode = vciMode;
        }

        public String getVciMode() {
            return vciMode;
        }
    }


    /**
     * Goes through sendForString, so it has the same retries and returns null in the same cases.
     * The result is the UTF-8 encoding of the decoded payload string, which equals the raw reply
     * bytes only when they survive that decode and re-encode.
     */
    public final synchronized byte[] sendForBytes(byte version, byte deviceType, byte[] cmd05, byte[] data, int timeout) {
        String v = sendForString(version, deviceType, cmd05, data, timeout);
        if (v != null) {
            return v.getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }


    /**
     * 发送包
     *
     * @param version 版本
     * @param deviceType 设备类型
     * @param cmd05       包
     * @param data 数据
     * @param timeout 超时时间
     * @return 返回码，该方法对数据包的结果进行了解析，以返回码为主
     */
    public final synchronized int sendCommand(byte version, byte deviceType, byte[] cmd05, byte[] data, int timeout) {
        // An exception from the sender is printed and leaves the reply null, and parseResponse
        // then keeps the default status of -1.
        byte[] cmdForString = null;
        try {
            cmdForString = VciCommandSender.getInstance().sendCommand(version, deviceType, cmd05, data, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int[] result = {-1};
        parseResponse(cmdForString, result);
        IVciAdapter vciAdapter = VCIServiceManager.getInstance().getDefaultDevice();
        try {
            // If there is no default adapter or its state is not Opened, the status is returned at
            // once with no retry. An exception from the state check is printed, and the retry
            // logic below still runs.
            if (!(vciAdapter != null && VCIState.Opened == VCIServiceManager.getInstance().getVCIState())) {
                this.dataRetryCount.set(0);
                return result[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getAndAdd returns the count before it increments. With a limit of 15, the 1st to 15th
        // failures recurse, and the 16th failure (old count 15, new count 16) stops at the check
        // below, so 16 sends in all. Each retry waits 10 ms first.
        if (result[0] != 0 && this.codeRetryCount.getAndAdd(1) <= this.retryLimitCode) {
            SystemClock.sleep(10L);
            Logger.debug("SSSSSSSSSSSSdMVCI", "MVCIFirmwareCMD 指令 [" + ByteUtils.bytesToHex(cmd05, " ") + "] 收到的数据错误,重试一次  codeAtomicInteger = " + codeRetryCount.get());
            if (codeRetryCount.get() > retryLimitCode) {
                codeRetryCount.set(0);
                return result[0];
            }
            // The recursive call takes the same monitor again, which is reentrant. Each level adds
            // a stack frame until the exchange succeeds or the limit is reached.
            return sendCommand(version, deviceType, cmd05, data, timeout);
        }

        // Reached on status 0. Resetting here gives the next call on this instance a full retry
        // budget.
        this.codeRetryCount.set(0);
        return result[0];
    }

    /**
     * 发送包，并解析返回包数据部分的字符串
     *
     * @param version    版本
     * @param deviceType 设备类型
     * @param cmd05      指令
     * @param data       数据
     * @param timeout    超时时间
     * @return 返回数据部分的字符串，若返回异常则默认返回null。
     */
    public final synchronized String sendForString(byte version, byte deviceType, byte[] cmd05, byte[] data, int timeout) {
        byte[] cmdForString = null;
        try {
            cmdForString = VciCommandSender.getInstance().sendCommand(version, deviceType, cmd05, data, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int[] errorCode = {-1};
        // errorCode is filled but not checked here. Only a null payload triggers a retry, so a
        // reply with a non-zero status and any payload, even an empty one, is returned as it is.
        String response = parseResponse(cmdForString, errorCode);
        IVciAdapter vciAdapter = VCIServiceManager.getInstance().getDefaultDevice();
        try {
            // Returns null without retrying when no adapter is open, even if a payload was parsed.
            if (!(vciAdapter != null && VCIState.Opened == VCIServiceManager.getInstance().getVCIState())) {
                dataRetryCount.set(0);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counts the same way as sendCommand: with a limit of 15, the exchange is sent at most 16
        // times, with a 10 ms wait before each retry.
        if (response == null && this.dataRetryCount.getAndAdd(1) <= this.retryLimitData) {
            Logger.debug("SSSSSSSSSSSSdMVCI", "MVCIFirmwareCMD 指令 [" + ByteUtils.bytesToHex(cmd05, " ") + "] 收到的数据错误,重试一次  dataAtomicInteger = " + dataRetryCount.get());
            SystemClock.sleep(10L);
            if (dataRetryCount.get() > retryLimitData) {
                dataRetryCount.set(0);
                return null;
            }
            return sendForString(version, deviceType, cmd05, data, timeout);
        }
        dataRetryCount.set(0);
        return response;
    }

    //********************************************************************************************************************************************
    /**
     * 从解析后的返回包解析返回字符串信息
     *
     * @param data      解析后的返回包
     * @param errorCode 返回码的缓存
     * @return 返回字符串数据部分
     */
    public static String parseResponse(byte[] data, int[] errorCode) {
        // A null reply leaves errorCode at the default the caller supplied and yields null.
        if (data == null) return null;
        try {
            byte[] tmp = new byte[4];
            // A reply shorter than four bytes makes arraycopy throw, so the catch returns null and
            // errorCode stays unchanged. Example: 01 00 00 00 followed by '1','2' gives status 1
            // and text "12".
            System.arraycopy(data, 0, tmp, 0, tmp.length);
            errorCode[0] = ByteUtils.bytesToInt(tmp, ByteOrder.LITTLE_ENDIAN);
            tmp = new byte[data.length - 4];
            System.arraycopy(data, 4, tmp, 0, tmp.length);
            // Decodes with the platform default charset. A reply of exactly four bytes gives an
            // empty, non-null string.
            return new String(tmp);
        } catch (Exception e) {
            return null;
        }
    }
    //********************************************************************************************************************************************

    //获取0x1命令:

    /**
     * 获取固件版本
     */
    public synchronized String getVersion() {
        Logger.debug("SSSSSSSSSSSSdMVCI", "getVersion: ");
        // Like the other 0x01 reads here, it sends no payload and waits 500 ms per attempt. Null
        // after the retries means no usable reply arrived.
        return sendForString((byte) 0x01, (byte) 0x02, getVersionCmd, null, 500);
    }

    /**
     * 读取VCI所长串号
     */
    public synchronized String getSerialNumber() {
        Logger.debug("SSSSSSSSSSSSdMVCI", "getSerialNO: ");
        String sn = sendForString((byte) 0x01, (byte) 0x02, getSerialNoCmd, null, 500);
        return sn;
    }

    /**
     * 获取生产日期日期
     */
    public synchronized String getMadeDate() {
        Logger.debug("SSSSSSSSSSSSdMVCI", "getMadeDate: ");
        return sendForString((byte) 0x01, (byte) 0x02, getMadeDateCmd, null, 500);
    }

    /**
     * 获取产品名
     */
    public synchronized String getProductType() {
        Logger.debug("SSSSSSSSSSSSdMVCI", "getProductType: ");
        return sendForString((byte) 0x01, (byte) 0x02, getProductTypeCmd, null, 500);
    }


    //********************************************************************************************************************************************

    /**
     * 获取IC类型
     */
    public synchronized byte[] getIcType() {
        Logger.debug("SSSSSSSSSSSSdMVCI", "getIcType: ");
        byte[] data = new byte[]{0x00};
        // The payload is a single zero byte, and the reply comes back re-encoded through
        // sendForBytes.
        return sendForBytes((byte) 0x01, (byte) 0x02, getIcTypeCmd, data, 800);
    }

    /**
     * 获取蓝牙MAC
     */
    public synchronized String getBtMac() {
        Logger.debug("SSSSSSSSSSSSdMVCI", "getBtMac: ");
        return sendForString((byte) 0x01, (byte) 0x02, getBtMacCmd, null, 3500);
    }

    /**
     * 读取指定位置pin脚的电压，失败时返回-1
     */
    public float readFloatValue(int position) {
        // A 16-byte request with the pin number in byte 12. Only the low 8 bits of position are
        // sent, because it is cast to byte.
        byte[] data = new byte[]{0x00,0x00,0x00,0x00,0x01,0x00,0x01,0x00,0x04,0x00,0x00,0x00, (byte) position,0x00,0x00,0X00};
        try {
            // Calls the sender directly, so unlike the other reads there is no status parsing, no
            // retry and no synchronization.
            byte[] result = VciCommandSender.getInstance().sendCommand((byte) 0x01, (byte) 0x02, getVciModeCmd, data, 1000);
            float voltage = PinVoltageParser.parsePinVoltage(position, result);
            // Builds a BigDecimal from the float's exact binary value and rounds it HALF_UP to one
            // decimal: 12.34 becomes 12.3 and 3.26 becomes 3.3. Any exception, including one from
            // the parser, yields -1.
            return new BigDecimal(voltage).setScale(1, RoundingMode.HALF_UP).floatValue();
        } catch (Exception e) {
            return -1;
        }
    }

    public byte[] getVciMode() {
        Logger.debug("SSSSSSSSSSSSdMVCI", "getVCIMode: ");
        byte[] data = new byte[]{0x00};
        // Sends appModeCmd with one zero byte and returns the re-encoded payload.
        return sendForBytes((byte) 0x01, (byte) 0x02, appModeCmd, data, 1000);
    }

    //********************************************************************************************************************************************
    //0x0F命令:

    /**
     * 写加密的密钥
     */
    public synchronized int writeSecretKey() {
        Logger.debug("SSSSSSSSSSSSdMVCI", "writeSecretKey: ");
        // Sends each packet in list order after a 100 ms pause. The first non-zero status, after
        // sendCommand's own retries, aborts with -1. An empty list returns 0 with nothing sent.
        List<byte[]> list = EmptyPacketList.createPacketList();
        int code = 0;
        for (int i = 0; i < list.size(); i++) {
            SystemClock.sleep(100L);
            byte[] data = list.get(i);
            code = sendCommand((byte) 0x01, (byte) 0x02, writeSecretKeyCmd, data, 3000);
            Logger.debug("SSSSSSSSSSSSdMVCI", "writeSecretKey: 写秘钥第" + (i + 1) + "包数据：code = " + code);
            if (code != 0) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * 重启VCI
     */
    public int restartDevice() {
        byte[] data = new byte[]{0x02};
        return sendCommand((byte) 0x01, (byte) 0x02, restartCmd, data, 2000);
    }

    //********************************************************************************************************************************************
    //0x05命令:
    public int enterBootMode() {
        Logger.debug("SSSSSSSSSSSSdMVCI", "enterBootMode: ");
        // Sent with no payload, unlike enterAppMode.
        return sendCommand((byte) 0x01, (byte) 0x02, bootModeCmd, null, 3000);
    }

    public int enterAppMode() {
        Logger.debug("SSSSSSSSSSSSdMVCI", "enterAppMode: ");
        byte[] data = new byte[]{0x2};
        return sendCommand((byte) 0x01, (byte) 0x02, appModeCmd, data, 3000);
    }

    /**
     * 强制进入app
     */
    public int forceEnterAppMode() {
        Logger.debug("SSSSSSSSSSSSdMVCI", "enterAppMode: ");
        // The same command as enterAppMode, with an extra byte 0x1 after the 0x2.
        byte[] data = new byte[]{0x2, 0x1};
        return sendCommand((byte) 0x01, (byte) 0x02, appModeCmd, data, 3000);
    }


    public int writeVciType(String vciType) {
        Logger.debug("SSSSSSSSSSSSdMVCI", "enterAppMode: ");
        // String.getBytes() uses the platform default charset. A null vciType throws before
        // anything is sent; setVersion and setSerialNumber behave the same way.
        byte[] data = vciType.getBytes();
        return sendCommand((byte) 0x01, (byte) 0x02, vciTypeCmd, data, 3000);
    }

    public int enterBinUpgradeMode() {
        Logger.debug("SSSSSSSSSSSSdMVCI", "enterBinUpgradeMode: ");
        byte[] data = new byte[]{0x2};
        return sendCommand((byte) 0x01, (byte) 0x02, binUpgradeModeCmd, data, 3000);
    }

    public int setVersion(String version) {
        Logger.debug("SSSSSSSSSSSSdMVCI", "setVersion: ");
        byte[] data = version.getBytes();
        int code = sendCommand((byte)0x01, (byte)0x02, setVersionCmd, data, 3000);
        Logger.debug("SSSSSSSSSSSSdMVCI", "setVersion: version = " + version + " , code = " + code);
        return code;
    }

    public int setSerialNumber(String sn) {
        Logger.debug("SSSSSSSSSSSSdMVCI", "setSerialNumber: ");
        byte[] data = sn.getBytes();
        int code = sendCommand((byte)0x01, (byte)0x02, setSerialNumberCmd, data, 3000);
        Logger.debug("SSSSSSSSSSSSdMVCI", "setSerialNumber: sn = " + sn + " , code = " + code);
        return code;
    }


    /**
     * 写APP程序所在flash地址的总字节长度。升级文件大小
     */
    public int writeTotalLength(int len) {
        Logger.debug("SSSSSSSSSSSSdMVCI", "writeTotalLength: ");
        // The length goes out little-endian, least significant byte first, so 0x0400 is sent
        // starting with 00 04.
        byte[] data = ByteUtils.intToBytes(len, ByteOrder.LITTLE_ENDIAN);
        return sendCommand((byte) 0x01, (byte) 0x02, totalLengthCmd, data, 3000);
    }


    public int writeUpgradeData(byte[] data) {
        Logger.debug("SSSSSSSSSSSSdMVCI", "writeUpgradeData: ");
        // Each packet goes through sendCommand, so a failed packet is resent with the same payload
        // up to the retry limit before its status is returned.
        return sendCommand((byte) 0x01, (byte) 0x02, upgradeDataCmd, data, 3000);
    }

    public int writeCrc32Value(byte[] crc32) {
        Logger.debug("SSSSSSSSSSSSdMVCI", "writeCRC32Value: ");
        // crc32 is passed on as given, with no length check and no reordering.
        return sendCommand((byte) 0x01, (byte) 0x02, crc32Cmd, crc32, 3000);
    }

}
