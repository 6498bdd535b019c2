package app.binfile;

import com.blankj.utilcode.util.Utils;
import com.raldarex.common.utils.StorageUtil;

import app.storage.KvStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * The TPMS board's firmware files and where downloaded firmware goes.
 * <ul>
 * <li>The board application (soft id TPMS-LIB): {@code TPMS-LIB.bin} in the firmware bin folder,
 * beside the VCI bins; its header holds the version in 9 characters at offset 18, the same 9
 * characters the board reports as TPMS_APP_VERSION.</li>
 * <li>The TPMS database file: named by the board in its version string (TpmsBoardHelper hands the
 * name to {@link #load}), {@code <name>.bin} in the serial's TPMSLIB folder; its header holds the
 * version in 5 characters at offset 9, as the board's TPMS_DB_VERSION.</li>
 * <li>The TPMS OEM picture pack (soft id TPMSPIC-LIB) goes to the OEM picture folder.</li>
 * </ul>
 * Callers name the same ids under several names (fileType, vciType, the static getters).
 */
public class BinFileReader {

    private static final String TPMS_SOFT_ID = "TPMS-LIB";
    private static final String OEM_PIC_SOFT_ID = "TPMSPIC-LIB";
    private static final String BIN = "%s.bin";
    private static final int APP_VERSION_OFFSET = 18;
    private static final int APP_VERSION_LENGTH = 9;
    private static final int DB_VERSION_OFFSET = 9;
    private static final int DB_VERSION_LENGTH = 5;

    public static final FileType fileType = new FileType();
    public static final VciType vciType = new VciType();

    private static String deviceFileName;

    private final String path;
    private final boolean appFile;

    /**
     * @param fileName a file name from {@link FileType}
     * @param appFile  true for the board application in the firmware bin folder, false for the
     *                 database file in the TPMSLIB folder
     */
    public BinFileReader(String fileName, boolean appFile) {
        this.appFile = appFile;
        this.path = (appFile ? StorageUtil.getUpdateBinDir() : StorageUtil.getTpmsLibDir(serialNumber())) + fileName;
    }

    /** The database file the TPMS board names (the 5 characters after its versions). */
    public static void load(String fileName) {
        deviceFileName = fileName;
    }

    public static String getTpmsSoftId() {
        return TPMS_SOFT_ID;
    }

    public static String getVciSoftId() {
        return TPMS_SOFT_ID;
    }

    public static String getVciTargetPath() {
        return StorageUtil.getUpdateBinDir();
    }

    public static String getSecondarySoftId() {
        return OEM_PIC_SOFT_ID;
    }

    public static String getSecondaryTargetPath() {
        return StorageUtil.getOemPicDir(serialNumber());
    }

    /** Other firmware (the VCI's own, named by its device type) goes to the firmware bin folder. */
    public static String getFirmwareTargetPath() {
        return StorageUtil.getUpdateBinDir();
    }

    private static String deviceSoftId() {
        return deviceFileName != null ? deviceFileName : KvStore.getKv().getString("KEY_TPMS_UPDATE_FILE_NAME", "");
    }

    private static String serialNumber() {
        return KvStore.getChannelId(Utils.getApp());
    }

    public String getPath() {
        return path;
    }

    /** The file, or null when it is not there. */
    public RandomAccessFile openOldFile() {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new RandomAccessFile(file, "r");
        } catch (IOException e) {
            return null;
        }
    }

    public RandomAccessFile openNewFile() {
        return openOldFile();
    }

    /** The header field of length bytes at offset, without padding; closes the file. */
    public String readVersion(RandomAccessFile file, int offset, int length) throws IOException {
        try {
            byte[] field = new byte[length];
            file.seek(offset);
            file.readFully(field);
            return new String(field, StandardCharsets.US_ASCII).replace('\0', ' ').trim();
        } finally {
            file.close();
        }
    }

    /** The file is there and its header holds a version. */
    public boolean isValid() {
        RandomAccessFile file = openOldFile();
        if (file == null) {
            return false;
        }
        try {
            return !readVersion(file, appFile ? APP_VERSION_OFFSET : DB_VERSION_OFFSET,
                    appFile ? APP_VERSION_LENGTH : DB_VERSION_LENGTH).isEmpty();
        } catch (IOException e) {
            return false;
        }
    }

    /** Soft ids and file names of the two TPMS board files: old = database file, new = application. */
    public static class FileType {
        public String oldSoftId() {
            return deviceSoftId();
        }

        public String oldFileName() {
            return String.format(BIN, deviceSoftId());
        }

        public String newSoftId() {
            return TPMS_SOFT_ID;
        }

        public String newFileName() {
            return String.format(BIN, TPMS_SOFT_ID);
        }
    }

    /** Soft ids of the TPMS downloads with a folder of their own, and those folders. */
    public static class VciType {
        public String getSoftId() {
            return getVciSoftId();
        }

        public String getDestPath() {
            return getVciTargetPath();
        }

        public String getAltSoftId() {
            return getSecondarySoftId();
        }

        public String getAltDestPath() {
            return getSecondaryTargetPath();
        }
    }
}
