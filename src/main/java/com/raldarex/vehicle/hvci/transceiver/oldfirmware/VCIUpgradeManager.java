/*
 * Drives a VCI firmware upgrade over VciSession and reads the local .bin image that feeds it. A
 * bin file has a 256-byte header, with an MD5 in its first 16 bytes and length-prefixed text
 * fields from offset 32, followed by a payload sliced into 1024-byte packages. checkBinFile checks
 * the payload MD5 and returns the open file. Callers then read fields and packages and drive the
 * device with initUpgradeInfo, one setUpgradeData per package, and verifyUpgradeData, or stop with
 * interruptUpgrade. Every device command is wrapped by getUpgradeCMDData, and every reply is
 * decoded by parseData, which yields a string or null on any failure.
 */
package com.raldarex.vehicle.hvci.transceiver.oldfirmware;

import app.log.Logger;

import com.raldarex.common.utils.ByteUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIFirmwareCMD;

import device.command.VciSession;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class VCIUpgradeManager {
    private static final String COMPANY_SIGN = "OBDEVEX";
    private static final String BIN = "%s.bin";
    /**
     * The payload begins right after this header, so package i starts at byte 256 + i * 1024.
     */
    private static final int BIN_HEADER_LENGTH = 256;
    private static final int MD5_LENGTH = 16;
    /**
     * Byte offset of the first length byte of the header's field list, read by getFields.
     */
    private static final int FIELD_STORAGE_POSITION = 32;
    private static final int PACKAGE_LENGTH = 1024;
    /**
     * Sub-command byte for all upgrade stages; 0x83 to 0x85 are read queries, and parseData
     * dispatches on the sub-command echoed in byte 1 of the reply.
     */
    private final byte CMD_FIRMWARE_UPDATE = (byte) 0x80;
    private final byte CMD_FIRMWARE_UPDATE_READ_VERSION = (byte) 0x83;
    private final byte CMD_FIRMWARE_UPDATE_READ_PRODUCT_TYPE = (byte) 0x84;
    private final byte CMD_FIRMWARE_UPDATE_READ_FIRMWARE_MODE = (byte) 0x85;
    private final byte ONE_CMD = (byte) 0x01;
    private final int CMD_ERROR_TYPE_SUCCESS = 0;
    /**
     * When a bare 4-byte reply carries this sub-command, parseData treats it as no answer and
     * returns null.
     */
    public final byte CMD_INVALID_VALUE = (byte) 0x40;
    /**
     * Type name fixed at construction; getBinPath formats it into "<type>.bin" under the update
     * directory.
     */
    private final String TYPE_VCI;

    public VCIUpgradeManager(String typeMvci) {
        this.TYPE_VCI = typeMvci;
    }

    /**
     * 检查MVCI升级文件是否存在
     *
     * @param type MVCI的类型，根据类型查找bin文件
     */
    public static boolean binFileExist(String type) {
        String binPath = StorageUtil.getUpdateBinDir() + String.format(BIN, type);
        return new File(binPath).exists();
    }

    /**
     * 拼接升级数据包发送的命令内容
     *
     * @param packageNumber 升级数据包的包号（编号）
     */
    private byte[] buildDataSendCmd(short packageNumber, byte[] data) {
        // Layout is stage byte 0x02, a zero, the package number little-endian, the data length
        // little-endian, then the data. Package 3 with 1024 bytes gives 02 00 03 00 00 04 followed
        // by the data.
        byte[] dataSendCmd = new byte[6 + data.length];
        dataSendCmd[0] = 0x02;
        dataSendCmd[1] = (byte) 0x00;
        dataSendCmd[2] = (byte) (packageNumber & 0xff);
        dataSendCmd[3] = (byte) ((packageNumber & 0xff00) >> 8);
        dataSendCmd[4] = (byte) (data.length & 0xff);
        dataSendCmd[5] = (byte) ((data.length & 0xff00) >> 8);
        System.arraycopy(data, 0, dataSendCmd, 6, data.length);
        return dataSendCmd;
    }

    /**
     * 发送结束命令到下发端
     *
     * @param data 校验总MD5所需的数据
     */
    private byte[] buildEndCmd(byte[] data) {
        // End frame is 0x03, 0x00, one length byte, then the data; a 16-byte MD5 gives 03 00 10
        // and the digest.
        byte[] endCmd = new byte[3 + data.length];
        endCmd[0] = 0x03;
        endCmd[1] = 0x00;
        endCmd[2] = (byte) (data.length & 0xff);
        System.arraycopy(data, 0, endCmd, 3, data.length);
        return endCmd;
    }

    /**
     * 拼接发送给测试仪申请固件空间大小的命令内容
     *
     * @param fileSize    文件大小（即固件大小）
     * @param versionArea product type ,current version description, item length
     */
    private byte[] buildStartCmd(short fileSize, String... versionArea) {

        // The item count goes in byte 4, and each item then gets its own one-byte length prefix,
        // which is why versionArea.length is added once to the total size.
        short versionLength = (short) versionArea.length;

        //product type ,current version description, item length
        int versionAreaLength = versionArea.length;
        for (String version : versionArea) {
            versionAreaLength = versionAreaLength + version.length();
        }
        // With fileSize 300 and items "A" and "BC", the size is 5 + 2 + 3 = 10 and the frame is 01
        // 00 2C 01 02 01 'A' 02 'B' 'C'.
        byte[] startCmd = new byte[5 + versionAreaLength];
        startCmd[0] = 0x01;
        startCmd[1] = 0x00;
        startCmd[2] = (byte) (fileSize & 0xff);
        startCmd[3] = (byte) ((fileSize & 0xff00) >> 8);
        startCmd[4] = (byte) (versionLength & 0xff);
        int position = 5;
        for (int i = 0; i < versionArea.length; i++) {
            startCmd[position++] = (byte) (versionArea[i].length() & 0xff);
            System.arraycopy(versionArea[i].getBytes(), 0, startCmd, position, versionArea[i].getBytes().length);
            position += versionArea[i].getBytes().length;
        }
        return startCmd;
    }

    /**
     * 关闭文件
     */
    public static void closeFile(RandomAccessFile fis) {
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按照编号（包号）获取升级包信息
     *
     * @param fis      文件
     * @param position 升级包的包号
     * @throws IOException
     */
    public static byte[] getPackageData(RandomAccessFile fis, int position) throws IOException {
        if (fis == null) {
            return null;
        }

        // Seeks past the header to the start of the requested package.
        fis.seek((BIN_HEADER_LENGTH + position * PACKAGE_LENGTH));
        byte[] packageBuffer = new byte[PACKAGE_LENGTH];
        int ret = fis.read(packageBuffer);
        // A full package is returned as read; a shorter last package is copied into an
        // exact-length array, so hashing and sending use only the bytes actually read.
        if (ret == PACKAGE_LENGTH) {
            return packageBuffer;
        }
        byte[] b = new byte[ret];
        System.arraycopy(packageBuffer, 0, b, 0, ret);
        return b;
    }

    /**
     * 获取升级包总数
     *
     * @throws IOException
     */
    public static short getTotalPackages(RandomAccessFile fis) throws IOException {
        if (fis == null) {
            return 0;
        }

        // Ceiling division of the payload length by 1024. A file of 256 + 2500 bytes gives (2500 +
        // 1023) / 1024 = 3 packages; the cast to short bounds the count.
        return (short) ((fis.length() - BIN_HEADER_LENGTH + PACKAGE_LENGTH - 1) / PACKAGE_LENGTH);
    }

    private byte[] getUpgradeCMDData(byte heuCmd, byte dealCmd, byte[] data) {
        byte[] cmd;
        // With null or empty data the frame is only the two command bytes.
        if (data != null && data.length > 0) {
            cmd = new byte[2 + data.length];
            cmd[0] = heuCmd;
            cmd[1] = dealCmd;
            System.arraycopy(data, 0, cmd, 2, data.length);
        } else {
            cmd = new byte[]{heuCmd, dealCmd};
        }
        return cmd;
    }

    /**
     * 中断升级过程
     */
    private byte[] interruptCmd() {
        // Abort stage 0x04, sent under sub-command 0x80 by interruptUpgrade.
        return new byte[]{0x04, 0x00};
    }

    /**
     * Reply layout is an echoed header byte, the sub-command, a little-endian error type in bytes
     * 2 and 3, then the payload. Short replies, the invalid marker or a nonzero error give null.
     * Otherwise 0x80 gives "0", product type and version give a decoded string, firmware mode
     * gives its first payload byte as a decimal, and any other sub-command gives null.
     */
    private String parseData(byte[] data) {
        String info = null;
        if (data == null || data.length < 4) {
            return null;
        }
        byte heuDiagProAgreeCmd = data[0];
        byte cmd = data[1];
        if (CMD_INVALID_VALUE == cmd && data.length == 4) {
            return null;
        }
        // Bytes 2 and 3 of 01 00 give error type 1, which is logged and yields null.
        int errorType = ByteUtils.byteToUnsignedInt(data[2])
                + (ByteUtils.byteToUnsignedInt(data[3]) << 8);
        if (CMD_ERROR_TYPE_SUCCESS != errorType) {
            Logger.debug("ErrorType:", "" + errorType);
            return null;
        }
        // For update stages the success text is "0", which the boolean callers parse and compare
        // with CMD_ERROR_TYPE_SUCCESS.
        if (cmd == CMD_FIRMWARE_UPDATE) {
            info = String.valueOf(errorType);
        } else if (cmd == CMD_FIRMWARE_UPDATE_READ_PRODUCT_TYPE) {
            if (data.length > 4) {
                byte[] productType = new byte[data.length - 4];
                System.arraycopy(data, 4, productType, 0, productType.length);
                info = parseUpgrade(productType);
            }
        } else if (cmd == CMD_FIRMWARE_UPDATE_READ_FIRMWARE_MODE) {
            if (data.length > 4) {
                byte[] productType = new byte[data.length - 4];
                System.arraycopy(data, 4, productType, 0, productType.length);
                info = ByteUtils.byteToUnsignedInt(productType[0]) + "";
            }
        } else if (cmd == CMD_FIRMWARE_UPDATE_READ_VERSION) {
            if (data.length > 4) {
                byte[] productType = new byte[data.length - 4];
                System.arraycopy(data, 4, productType, 0, productType.length);
                info = parseUpgrade(productType);
            }

        }


        return info;
    }

    // First byte is the length of the string that follows
    private String parseUpgrade(byte[] data) {
        // The output buffer covers every byte after the prefix, but only min(length, remaining)
        // bytes are copied, so any bytes beyond length stay zero in the returned string.
        if (data.length < 1) {
            return "";
        }
        int length = ByteUtils.byteToUnsignedInt(data[0]);
        byte[] value = new byte[data.length - 1];
        System.arraycopy(data, 1, value, 0, Math.min(length, value.length));
        return new String(value);
    }

    /**
     * 校验升级bin文件是否合格正确，即bin文件的MD5码是否一致
     *
     * @throws IOException
     */
    public static boolean verifyBinFileMD5(RandomAccessFile fis, byte[] md5Code) throws IOException {
        if (fis == null) {
            return false;
        }
        // Only the payload packages are hashed and the header is left out, so the stored MD5 never
        // covers itself.
        short totalPackages = getTotalPackages(fis);
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            for (int i = 0; i < totalPackages; i++) {
                byte[] packageData = getPackageData(fis, i);
                digest.update(packageData, 0, packageData.length);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The digest is formatted as zero-padded 32-digit uppercase hex, so digests with leading
        // zero bytes still match the header hex, which is upper-cased before the comparison.
        String digestHex = String.format("%032X", new BigInteger(1, digest.digest()));

        String fileMD5 = ByteUtils.bytesToHex(md5Code, "");
        return digestHex.compareTo(fileMD5.toUpperCase()) == 0;
    }

    /**
     * Returns null when the file is missing or the MD5 does not match. On success the file is left
     * open at an arbitrary position, and the caller owns it and must close it with closeFile.
     */
    public RandomAccessFile checkBinFile() {
        RandomAccessFile fis = null;
        String binPath = getBinPath();
        File file = new File(binPath);
        if (!file.exists()) {
            return null;
        }

        try {
            fis = new RandomAccessFile(file, "r");
            byte[] md5Code = new byte[MD5_LENGTH];
            fis.seek(0);
            fis.read(md5Code);

            if (!verifyBinFileMD5(fis, md5Code)) {
                closeFile(fis);
                return null;
            }
        } catch (Exception e) {
            closeFile(fis);
            e.printStackTrace();
        }
        return fis;
    }

    /**
     * 获取MVCI的BIN文件路径
     */
    public String getBinPath() {
        return StorageUtil.getUpdateBinDir() + String.format(VCIUpgradeManager.BIN, TYPE_VCI);
    }

    /**
     * Reads length-prefixed strings until a length byte of 255 and skips zero lengths; hitting end
     * of file first makes readUnsignedByte throw EOFException. Bytes 03 'A' 'B' 'C' 00 02 'V' '1'
     * FF give ["ABC", "V1"], and a leading entry equal to COMPANY_SIGN is then dropped.
     */
    public String[] getFields(RandomAccessFile fis) throws IOException {
        if (fis == null) {
            return null;
        }

        fis.seek(FIELD_STORAGE_POSITION);
        List<String> fields = new ArrayList<String>();
        int fieldLength = fis.readUnsignedByte();

        while (fieldLength < 255) {
            if (fieldLength > 0) {
                byte[] info = new byte[fieldLength];

                fis.read(info);
                fields.add(new String(info));
            }

            fieldLength = fis.readUnsignedByte();

        }

        if (fields.size() > 0 && fields.get(0).compareTo(VCIUpgradeManager.COMPANY_SIGN) == 0) {
            fields.remove(0);
        }

        return (String[]) fields.toArray(new String[0]);
    }

    /**
     * Synchronized so only one query reply is awaited at a time; the result is the mode as a
     * decimal string, or null.
     */
    public synchronized String getFirmwareMode() {
        byte[] cmd = getUpgradeCMDData(ONE_CMD, CMD_FIRMWARE_UPDATE_READ_FIRMWARE_MODE, null);
        byte[] data = VciSession.getInstance().send(cmd);
        return parseData(data);
    }

    public synchronized String getFirmwareVersion() {
        byte[] cmd = getUpgradeCMDData(ONE_CMD, CMD_FIRMWARE_UPDATE_READ_VERSION, null);
        byte[] data = VciSession.getInstance().send(cmd);
        return parseData(data);
    }

    /**
     * Returns the 16-byte header MD5 for verifyUpgradeData; after a read error the buffer is still
     * returned.
     */
    public byte[] getMD5(RandomAccessFile fis) {
        if (fis == null) {
            return null;
        }

        byte[] md5Code = new byte[MD5_LENGTH];
        try {
            fis.seek(0);
            fis.read(md5Code);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return md5Code;
    }

    /**
     * Delegates to a fresh MVCIFirmwareCMD for the given channel type on every call.
     */
    public synchronized String getMVCIFirmwareVersion(int transmissionChannelType) {
        MVCIFirmwareCMD mvciFirmwareCMD = new MVCIFirmwareCMD(transmissionChannelType);
        return mvciFirmwareCMD.getVersion();
    }

    public synchronized String getMVCIProductType(int transmissionChannelType) {
        MVCIFirmwareCMD mvciFirmwareCMD = new MVCIFirmwareCMD(transmissionChannelType);
        return mvciFirmwareCMD.getProductType();
    }

    public synchronized String getProductType() {
        byte[] cmd = getUpgradeCMDData(ONE_CMD, CMD_FIRMWARE_UPDATE_READ_PRODUCT_TYPE, null);
        byte[] data = VciSession.getInstance().send(cmd);
        return parseData(data);
    }

    /**
     * 获取MVCI的BIN文件的版本信息
     */
    public String getVersionOfBin() {
        // checkBinFile has already validated the MD5; the file is closed in the finally block on
        // every path.
        RandomAccessFile fis = this.checkBinFile();
        String[] fields = null;
        String binVersion = "";
        if (fis == null) {
            return binVersion;
        }
        try {
            fields = this.getFields(fis);
            if (fields != null) {
                // Takes the second field after the sign entry is removed: null when there are
                // fewer than two fields, and "" when the file is missing or invalid.
                binVersion = fields.length > 1 ? fields[1] : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeFile(fis);
        }
        return binVersion;
    }

    /**
     * 申请MVCI的固件升级空间
     * 01 80
     *
     * @param fileLength  文件大小（即固件大小）
     * @param versionArea product type ,current version description, item length
     */
    public boolean initUpgradeInfo(short fileLength, String... versionArea) {
        // Start stage; returns true only when the reply parses to success.
        byte[] startCmd = buildStartCmd(fileLength, versionArea);
        byte[] cmd = getUpgradeCMDData(ONE_CMD, CMD_FIRMWARE_UPDATE, startCmd);
        byte[] data = VciSession.getInstance().send(cmd);
        String flag = parseData(data);
        // Because parseData yields "0" only for sub-command 0x80, any other reply gives null and
        // false.
        if (flag != null && Integer.valueOf(flag) == CMD_ERROR_TYPE_SUCCESS) {
            return true;
        }
        return false;
    }

    public boolean interruptUpgrade() {
        byte[] cmd = getUpgradeCMDData(ONE_CMD, CMD_FIRMWARE_UPDATE, interruptCmd());
        byte[] data = VciSession.getInstance().send(cmd);
        String flag = parseData(data);
        if (flag != null && Integer.valueOf(flag) == CMD_ERROR_TYPE_SUCCESS) {
            return true;
        }
        return false;
    }

    /**
     * Sends one package; upgradeData is normally the bytes from getPackageData, and its length is
     * sent as two little-endian bytes.
     */
    public boolean setUpgradeData(short packageNumber, byte[] upgradeData) {
        byte[] dataSendCmd = buildDataSendCmd(packageNumber, upgradeData);

        byte[] cmd = getUpgradeCMDData(ONE_CMD, CMD_FIRMWARE_UPDATE, dataSendCmd);
        byte[] data = VciSession.getInstance().send(cmd);
        String flag = parseData(data);
        if (flag != null && Integer.valueOf(flag) == CMD_ERROR_TYPE_SUCCESS) {
            return true;
        }
        return false;
    }

    /**
     * End stage that sends a digest, such as the one from getMD5, so the device can check the
     * total image.
     */
    public boolean verifyUpgradeData(byte[] md5Code) {
        byte[] endCmd = buildEndCmd(md5Code);
        byte[] cmd = getUpgradeCMDData(ONE_CMD, CMD_FIRMWARE_UPDATE, endCmd);
        byte[] data = VciSession.getInstance().send(cmd);
        String flag = parseData(data);
        if (flag != null && Integer.valueOf(flag) == CMD_ERROR_TYPE_SUCCESS) {
            return true;
        }
        return false;
    }

    /**
     * Static form of getBinPath for a caller-given type.
     */
    public static String getBinPath(String typeVci) {
        return StorageUtil.getUpdateBinDir() + String.format(VCIUpgradeManager.BIN, typeVci);
    }

    /**
     * Static twin of checkBinFile for the given type, with the same null results and the same rule
     * that the caller closes the returned file.
     */
    public static RandomAccessFile checkBinFile(String typeVci) {
        RandomAccessFile fis = null;
        String binPath = getBinPath(typeVci);
        File file = new File(binPath);
        if (!file.exists()) {
            return null;
        }

        try {
            fis = new RandomAccessFile(file, "r");
            byte[] md5Code = new byte[MD5_LENGTH];
            fis.seek(0);
            fis.read(md5Code);

            if (!verifyBinFileMD5(fis, md5Code)) {
                closeFile(fis);
                return null;
            }
        } catch (Exception e) {
            closeFile(fis);
            e.printStackTrace();
        }
        return fis;
    }
}
