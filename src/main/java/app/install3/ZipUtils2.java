/*
 * Extracts a zip archive into a destination directory and reports progress through an optional
 * callback. unzipFile checks that the source file exists, opens it and hands it to unzipEntries.
 * unzipEntries writes every entry and updates the shared InstallEntry's status, message and
 * progress before each callback. resolveEntry turns each entry name into a target file and rejects
 * any name whose canonical path leaves the base directory, which ends extraction through the
 * failure path.
 */
package app.install3;

import com.raldarex.installlib.entry.InstallEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class ZipUtils2 {

    /**
     * Each method receives the same InstallEntry instance, already updated, so listeners read
     * status, message and progress from it.
     */
    public interface UnzipCallback{
        void onStart(InstallEntry installEntry);
        void onSuccess(InstallEntry installEntry);
        void onFailure(InstallEntry installEntry);
        void onProgress(InstallEntry installEntry);
    }

    // Status codes: 100 waiting, 101 unzipping, 102 failed, 103 done.
    public static boolean unzipEntries(InstallEntry installEntry, ZipFile zipFile, String destDirectory, UnzipCallback unzipCallback) {
        // One 1 MiB buffer is reused for every entry's copy loop.
        final int ZIP_BUFFER = 1024 * 1024;
        byte[] bytes = new byte[ZIP_BUFFER];
        // Status 100 is set only when a callback exists; without one the entry goes straight to
        // 101.
        if(unzipCallback!=null){
            installEntry.status = 100;
            installEntry.message = "waiting for zip.";
            unzipCallback.onStart(installEntry);
        }

        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            int size = zipFile.size();
            int which = 0;
            installEntry.progress = 0;
            installEntry.status = 101;
            installEntry.message = "ziping...";
            if(unzipCallback!=null){
                unzipCallback.onProgress(installEntry);
            }
            InputStream inputStream;
            FileOutputStream fileOutputStream;
            while(entries.hasMoreElements()){
                ZipEntry entry = entries.nextElement();
                if(!entry.isDirectory()){
                    // A name rejected by resolveEntry throws IOException, which is caught below;
                    // files already written stay on disk.
                    File file = resolveEntry(destDirectory, entry.getName());
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    inputStream = zipFile.getInputStream(entry);
                    fileOutputStream = new FileOutputStream(file);
                    int read = -1;
                    while((read = inputStream.read(bytes))!=-1){
                        fileOutputStream.write(bytes,0,read);
                    }
                    inputStream.close();
                    fileOutputStream.close();
                }else{
                    String name = entry.getName();
                    // Directory entry names end in a slash, so dropping the last character leaves
                    // the bare directory path.
                    String dirName = name.substring(0,name.length()-1);
                    File file = resolveEntry(destDirectory, dirName);
                    file.mkdirs();
                }
                which++;

                // Integer division truncates: after 3 of 8 entries, 100 * 3 / 8 = 37, and the last
                // entry gives exactly 100.
                if(unzipCallback!=null && size>0){
                    installEntry.status = 101;
                    installEntry.message = "ziping...";
                    installEntry.progress = 100 * which /size;
                    unzipCallback.onProgress(installEntry);
                }
            }
            zipFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            installEntry.status = 102;
            installEntry.message = e.getMessage();
            if(unzipCallback!=null){
                unzipCallback.onFailure(installEntry);
            }
            return false;
        }
        installEntry.status = 103;
        installEntry.message = "SUCCESS";
        if(unzipCallback!=null){
            unzipCallback.onSuccess(installEntry);
        }
        return true;
    }

    /**
     * The base is destDirectory when it ends in a separator, otherwise its parent. name is
     * appended to destDirectory as is, so "/out" with "a.txt" gives "/outa.txt", checked against
     * "/". An empty or absent parent means the working directory. Canonical paths resolve ".."
     * first, and the added separator keeps "/out2" from passing as inside "/out".
     */
    private static File resolveEntry(String destDirectory, String name) throws IOException {
        String baseName = destDirectory.endsWith("/") || destDirectory.endsWith(File.separator)
                ? destDirectory : new File(destDirectory).getParent();
        String basePath = new File(baseName == null || baseName.isEmpty() ? "." : baseName).getCanonicalPath();
        File file = new File(destDirectory + name);
        String path = file.getCanonicalPath();
        if (!path.equals(basePath) && !path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return file;
    }

    public static boolean unzipFile(InstallEntry installEntry, boolean deleteZipFile, UnzipCallback unzipCallback) {
        new StringBuilder().append("unZip: installEntry.srcFilePath = ").append(installEntry.srcFilePath);
        new StringBuilder().append("unZip: installEntry = ").append(installEntry);
        File zipFile = new File(installEntry.srcFilePath);
        // A missing file reports failure only through the callback; the status fields stay
        // unchanged when no callback is given.
        if(!zipFile.exists()){
            if(unzipCallback!=null){
                installEntry.status = 102;
                installEntry.message = "file is not found!";
                unzipCallback.onFailure(installEntry);
            }
            return false;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            boolean result = unzipEntries(installEntry,zip,installEntry.destDirPath,unzipCallback);
            // The archive is deleted after unzipEntries returns, whether it succeeded or not; an
            // exception while opening the ZipFile skips deletion.
            if(deleteZipFile){
                zipFile.delete();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            installEntry.status = 102;
            installEntry.message = e.getMessage();
            if(unzipCallback!=null){
                unzipCallback.onFailure(installEntry);
            }
        }
        return false;
    }
}
