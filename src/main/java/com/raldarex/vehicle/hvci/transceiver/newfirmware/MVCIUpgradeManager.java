/*
 * Finds a firmware image named after the type string in the update directory, checks it, and cuts
 * it into packets for sending. The image has a 64-byte header: bytes 0-3 hold a little-endian
 * CRC32 of the payload, and from offset 16 a list of length-prefixed strings runs until a 0xFF
 * length byte. The payload starts at offset 64. checkBinFile opens and verifies the file,
 * getTotalPackages sets the packet size and count, and getPackageData then reads packets by index
 * using that size. The wrapper methods forward to a new MVCIFirmwareCMD built with the given retry
 * limit, so every such call starts with fresh retry counters.
 */
package com.raldarex.vehicle.hvci.transceiver.newfirmware;

import com.raldarex.common.utils.ByteUtils;
import com.raldarex.common.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.zip.CRC32;

public class MVCIUpgradeManager {

    private static final int BIN_HEADER_LENGTH = 64;
    private final String TYPE_VCI;
    private static final int CRC32_VALUE_LENGTH = 4;
    private static final String COMPANY_SIGN = "OBDEVEX";

    public static final int ERROR_APP_JUMP_FAILED = 0x20014;
    private static final String BIN = "%s.bin";


    /**
     * Offset of the length-prefixed field list inside the header.
     */
    private static final int FIELD_STORAGE_POSITION = 16;
    private static final int PACKAGE_LENGTH = 1024;

    /**
     * Packet size used by getPackageData. It stays 1024 unless getTotalPackages is called with
     * is2202 true, which sets it to 230 for the rest of this instance's life. In that case
     * getTotalPackages has to run before any packet is read.
     */
    private int packetLen = PACKAGE_LENGTH;

    public MVCIUpgradeManager(String type) {
        this.TYPE_VCI = type;
    }

    /**
     * 根据类型检查是否存在BIN文件
     *
     * @return true: 存在  false: 不存在
     */
    public static boolean binFileExist(String type) {
        // Static form of getBinPath: the type plus ".bin" is appended to the update directory
        // string.
        String binName = String.format(BIN, type);
        String binPath = StorageUtil.getUpdateBinDir() + binName;
        File binFile = new File(binPath);
        return binFile.exists();
    }

    /**
     * 检查固件文件是否存在，存在就返回文件描述符，不存在就返回空
     *
     * @return 固件对应的文件描述符，不存在时返回空
     */
    public RandomAccessFile checkBinFile() {
        String binName = String.format(BIN, TYPE_VCI);
        String binPath = StorageUtil.getUpdateBinDir() + binName;
        File binFile = new File(binPath);
        if (!binFile.exists()) {
            return null;
        }
        RandomAccessFile raFile = null;
        try {
            // On success the file stays open, positioned at its end after the CRC pass. The caller
            // owns it and has to close it, for example through closeFile.
            raFile = new RandomAccessFile(binFile, "r");
            // The stored CRC is the first 4 bytes of the header, read into the low half of the
            // 8 bytes that make up the little-endian value.
            byte[] crc32 = new byte[8];
            raFile.seek(0);
            raFile.read(crc32, 0, CRC32_VALUE_LENGTH);
            boolean verifyResult = verifyBinFileCRC32(raFile, crc32);
            if (!verifyResult) {
                closeFile(raFile);
                return null;
            }
        } catch (Exception e) {
            closeFile(raFile);
            e.printStackTrace();
        }
        return raFile;
    }

    public void closeFile(RandomAccessFile raFile) {
        if (raFile != null) {
            try {
                raFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean deleteBinFileExist() {
        String path = getBinPath();
        File binFile = new File(path);
        if (binFile.exists()) {
            // Returns false both when no file exists and when the delete fails.
            return binFile.delete();
        }
        return false;
    }

    public String getBinPath() {
        String binName = String.format(BIN, TYPE_VCI);
        return StorageUtil.getUpdateBinDir() + binName;
    }

    public synchronized int writeTotalLength(int length, int limit) {
        // Each wrapper builds a new MVCIFirmwareCMD, so limit sets both of its retry limits and no
        // retry count carries over between calls.
        return new MVCIFirmwareCMD(limit).writeTotalLength(length);
    }

    public synchronized int writeVCIType(String serialNo, int limit) {
        return new MVCIFirmwareCMD(limit).writeVciType(serialNo);
    }

    /**
     * 发送进入boot命令
     */
    public synchronized int enterBootMode(int limit) {
        return new MVCIFirmwareCMD(limit).enterBootMode();
    }

    /**
     * 发送进入app命令
     */
    public synchronized int enterAppMode(int limit) {
        return new MVCIFirmwareCMD(limit).enterAppMode();
    }

    @Deprecated
    public synchronized int forceEnterAppMode(int limit) {
        return new MVCIFirmwareCMD(limit).forceEnterAppMode();
    }

    /**
     * 获取BT mac地址
     */
    public synchronized String getBtMac(int limit) {
        return new MVCIFirmwareCMD(limit).getBtMac();
    }

    /**
     * 获取固件的软件版本号
     */
    public synchronized String getFirmwareVersion(int limit) {
        return new MVCIFirmwareCMD(limit).getVersion();
    }

    public synchronized String getProductType(int limit) {
        return new MVCIFirmwareCMD(limit).getProductType();
    }


    public synchronized int enterBinUpgradeMode(int limit) {
        return new MVCIFirmwareCMD(limit).enterBinUpgradeMode();
    }

    public synchronized int writeCRC32Value(byte[] crc32Int, int limit) {
        return new MVCIFirmwareCMD(limit).writeCrc32Value(crc32Int);
    }

    /**
     * 发送一包升级数据
     */
    public synchronized int writeBinData(byte[] VCI_ONLINES, int limit) {
        return new MVCIFirmwareCMD(limit).writeUpgradeData(VCI_ONLINES);
    }

    public synchronized int writeSerialNumber(String serialNo, int limit) {
        return new MVCIFirmwareCMD(limit).setSerialNumber(serialNo);
    }

    public byte[] getCRC32Value(RandomAccessFile raFile) {
        if (raFile == null) {
            return null;
        }
        // The four bytes are raw, in file order. On an I/O error the partly filled array is still
        // returned.
        byte[] CRC32Value = new byte[CRC32_VALUE_LENGTH];
        try {
            raFile.seek(0);
            raFile.read(CRC32Value);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return CRC32Value;
    }

    public String[] getFields(RandomAccessFile raFile) throws IOException {
        if (raFile == null) {
            return null;
        }
        // Example: 07 then the seven sign bytes, 02 "ab", 03 "cde", FF gives ["ab", "cde"] once
        // the leading sign is dropped. A zero length is skipped. Reaching end of file before a
        // 0xFF length throws EOFException.
        raFile.seek(FIELD_STORAGE_POSITION);
        ArrayList<String> stringArrayList = new ArrayList<>();
        int stringSize = raFile.readUnsignedByte();
        while (stringSize < 0xff) {
            if (stringSize > 0) {
                byte[] fieldName = new byte[stringSize];
                raFile.read(fieldName);
                stringArrayList.add(new String(fieldName));
            }
            stringSize = raFile.readUnsignedByte();
        }
        // Only a first field equal to the sign is removed; a later match stays.
        if (stringArrayList.size() > 0 && stringArrayList.get(0).compareTo(COMPANY_SIGN) == 0) {
            stringArrayList.remove(0);
        }
        return stringArrayList.toArray(new String[0]);
    }

    /**
     * 根据小包序号从bin文件描述符获取该小包的数据内容
     *
     * @param raFile    升级文件
     * @param packageId 第几包（从0开始）
     * @return 该包数据，最后一包可能较短
     */
    public byte[] getPackageData(RandomAccessFile raFile, int packageId) throws IOException {

        if (raFile == null) {
            return null;
        }
        // The offset skips the header: packet 3 at 1024 bytes starts at 64 + 3072 = 3136.
        int fixedLength = BIN_HEADER_LENGTH + packageId * packetLen;

        raFile.seek(fixedLength);
        byte[] data = new byte[packetLen];
        int readLen = raFile.read(data);

        // A short read is expected for the last packet, which is copied into an array of its real
        // length.
        if (readLen != packetLen) {
            byte[] shortData = new byte[readLen];

            System.arraycopy(data, 0, shortData, 0, readLen);

            return shortData;
        } else {
            return data;
        }
    }


    /**
     * 计算总包数
     *
     * @param upgradeFile 升级文件
     * @param ints        ints[0]返回去掉文件头后的数据长度
     * @return 总包数
     */
    public short getTotalPackages(RandomAccessFile upgradeFile, int[] ints, boolean is2202) throws IOException {
        if (upgradeFile == null) return 0;
        if (is2202) {
            packetLen = 230;
        }
        // The payload length excludes the header, and the count is rounded up. 2048 bytes give 2
        // packets of 1024, or (2048 + 229) / 230 = 9 packets of 230, with 208 bytes in the last.
        ints[0] = (int) (upgradeFile.length() - BIN_HEADER_LENGTH);
        return (short) ((ints[0] + packetLen - 1) / packetLen);
    }

    public boolean verifyBinFileCRC32(RandomAccessFile raFile, byte[] CRC32Value) throws IOException {
        if (raFile == null) {
            return false;
        }
        // The checksum covers only the payload after the header.
        raFile.seek(BIN_HEADER_LENGTH);

        CRC32 checkSum = new CRC32();
        try {
            byte[] data = new byte[1024];
            int byteCount;
            while ((byteCount = raFile.read(data)) != -1) {
                int length = byteCount;
                // A read that does not end on a 4-byte boundary is padded with 0xFF up to the next
                // one before hashing. For example, a final 1022-byte read hashes 1024 bytes. The
                // buffer always has room, since a read fills at most 1024.
                if ((byteCount % 4) != 0) {
                    int addCount = 4 - (byteCount % 4);
                    for (int i = byteCount; i < byteCount + addCount; i++) {
                        data[i] = (byte) 0xff;
                    }
                    length += addCount;
                }
                checkSum.update(data, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 文件头中的CRC32校验码
        Long versionCRC32 = ByteUtils.bytesToLong(CRC32Value, ByteOrder.LITTLE_ENDIAN);
        // 实际计算出的CRC32校验结果码
        long calculatCRC32 = checkSum.getValue();
        // The stored value is unboxed for the comparison. checkBinFile passes an 8-byte array
        // whose upper four bytes are zero, so the value matches the unsigned 32-bit range of
        // getValue().
        return versionCRC32 == calculatCRC32;
    }


    /**
     * 软件版本号，用于设置固件的软件版本号
     */
    public synchronized int setFirmwareVersion(String version, int limit) {
        return new MVCIFirmwareCMD(limit).setVersion(version);
    }

    public String getVersionOfBin() {
        String version = "";
        RandomAccessFile raFile = checkBinFile();
        try {
            if (raFile != null) {
                String[] fields = getFields(raFile);
                // Returns the second field left after the sign is removed. It returns an empty
                // string when the file is missing, fails its CRC, has fewer than two fields or
                // cannot be read. The finally block closes any file that was opened.
                if (fields != null && fields.length > 1) {
                    version = fields[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeFile(raFile);
        }
        return version;
    }
}
