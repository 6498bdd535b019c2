package app.binfile;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Twin of the missing BinFileReader (signatures only, as BinVersionResolver and FirmwareInfoUpdateService call it). */
public class BinFileReader {
    public static final FileType fileType = new FileType();
    public static final VciType vciType = new VciType();

    public BinFileReader(String fileName, boolean newFile) { }

    public static String getTpmsSoftId() { return null; }
    public static String getVciSoftId() { return null; }
    public static String getVciTargetPath() { return null; }
    public static String getSecondarySoftId() { return null; }
    public static String getSecondaryTargetPath() { return null; }
    public static String getFirmwareTargetPath() { return null; }

    public RandomAccessFile openOldFile() { return null; }

    public RandomAccessFile openNewFile() { return null; }

    public String readVersion(RandomAccessFile file, int offset, int length) throws IOException { return null; }

    public static class FileType {
        public String oldSoftId() { return null; }
        public String oldFileName() { return null; }
        public String newSoftId() { return null; }
        public String newFileName() { return null; }
    }

    public static class VciType {
        public String softId;
        public String destPath;
        public String altSoftId;
        public String altDestPath;
    }

    public static void load(String fileName) { }
}
