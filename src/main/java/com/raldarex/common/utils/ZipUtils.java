/*
 * Extracts zip archives into a directory with listener callbacks, and packs files or folder trees
 * into zip archives. During extraction, entry names are scanned until one holds a version folder
 * such as V1.1. The folder name before it, the version and the extracted version path are then
 * passed with every later progress and finish callback. Every entry's target is checked against
 * the destination directory before anything is written.
 */
package com.raldarex.common.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

/**
 * 类说明：zip工具类
 */
public abstract class ZipUtils {
    /**
     * unzipEntries reads this between entries, but only when a listener is present and progress is
     * below 100%. Setting it stops the running extraction with CODE_UNZIP_INTERRUPT_EXCEPTION, and
     * it is shared by every extraction in the process.
     */
    public static boolean interruptRequested = false;

    /**
     * 从路径中获取该软件的文件拆分
     * @param path 该软件的文件路径，例：C:/obd2/BENZ/KEY_000000/MB-210302003/V1.1/MB-210302003.zip
     * @param tempPathArray 路径拆分结构
     * @return 路径拉去成功则为true,反之为false
     */
    public static boolean splitVersionPath(String path, String[] tempPathArray){
        // 定义正则表达式模式，匹配以 V 或 v 开头的版本号，例如 V1.1 或 v1.1
        String versionPattern = "^.*[Vv]\\d+(\\.\\d+)+.*$";
        // Needs V or v, digits and at least one dot-separated number somewhere in the path, so
        // "V1" alone fails while "V1.1" or "v2.0.3" matches.
        Pattern pattern = Pattern.compile(versionPattern);
        Matcher matcher = pattern.matcher(path);

        if (!matcher.find()) {
            // 如果没有找到匹配的版本号，返回false
            return false;
        }
        // 找到匹配的版本号
        String versionName = "";
        String dirName = "";
        String _path = "";
        // 拆分路径以找到版本号所在的索引位置
        String[] parts = matcher.group().split("/");
        // Trace of "C:/obd2/BENZ/KEY_000000/MB-210302003/V1.1/MB-210302003.zip": the whole path is
        // the match, and segment "V1.1" matches exactly. So dirName is "MB-210302003", versionName
        // is "V1.1" and _path is "C:/obd2/BENZ/KEY_000000/MB-210302003/V1.1/". Index 0 is skipped
        // because a version needs a preceding folder name.
        if(parts.length >= 2){
            String versionPattern2 = "^[Vv]\\d+(\\.\\d+)+$";
            Pattern pattern2 = Pattern.compile(versionPattern2);
            for (int i = 1; i < parts.length; i++) {
                Matcher matcher2 = pattern2.matcher(parts[i]);
                if (matcher2.find()) {
                    versionName = parts[i];
                    dirName = parts[i - 1];
                    int versionIndex = path.indexOf(versionName);
                    _path = path.substring(0, versionIndex) + versionName + "/";
                    break;
                }
            }
        }
        // If the path matched but no segment is exactly a version, as in "abcV1.2.txt", the slots
        // are filled with empty strings and true is still returned.
        if(tempPathArray != null && tempPathArray.length >= 3){
            tempPathArray[0] = dirName;
            tempPathArray[1] = versionName;
            tempPathArray[2] = _path;
            return true;
        }
        return false;
    }

    /**
     * Codes passed to onError: source missing, any other failure, and a stop caused by
     * interruptRequested.
     */
    public enum ERROR {
        CODE_FILE_NOT_FOUND,// 路径不存在
        CODE_UNZIP_EXCEPTION,// 解压异常
        CODE_UNZIP_INTERRUPT_EXCEPTION, // 解压中断异常
    }

    /**
     * For one extraction the calls come as onStart, onProgress at 0, onProgress each time the
     * whole-number percent changes, then exactly one of onFinish or onError. A missing source file
     * gets only onError.
     */
    public interface UnzipListener {
        void onStart(String srcFile);
        void onProgress(String srcFile, float percent, String dirName, String versionName, String versionPath);
        void onError(String srcFile, ERROR code, String msg);
        void onFinish(String srcFile, String dirName, String versionName, String versionPath);
    }

    /**
     * 解压文件
     * @param srcFile    源zip文件
     * @param destDir    目标目录，必须以 File.separator 结尾
     */
    /**
     * Unzips like {@link #unzipFile(String, String, boolean, UnzipListener)}, but tells the
     * listener {@code id} (a download or install id) where it would name the source file.
     */
    public static boolean unzipFile(final String id, String srcFile, String destDir, boolean bDeleteSrc, final UnzipListener listener) {
        // A null listener stays null, so the inner method skips all callbacks.
        return unzipFile(srcFile, destDir, bDeleteSrc, listener == null ? null : new UnzipListener() {
            public void onStart(String src) { listener.onStart(id); }
            public void onProgress(String src, float percent, String dirName, String versionName, String versionPath) {
                listener.onProgress(id, percent, dirName, versionName, versionPath);
            }
            public void onError(String src, ERROR code, String msg) { listener.onError(id, code, msg); }
            public void onFinish(String src, String dirName, String versionName, String versionPath) {
                listener.onFinish(id, dirName, versionName, versionPath);
            }
        });
    }

    public static boolean unzipFile(String srcFile, String destDir, boolean bDeleteSrc, UnzipListener listener) {
        File file = new File(srcFile);
        // A missing source only reports CODE_FILE_NOT_FOUND. Nothing is extracted and onStart is
        // never called.
        if (!file.exists()) {
            if (listener != null) {
                listener.onError(srcFile, ERROR.CODE_FILE_NOT_FOUND, "srcFile not found!");
            }
            return true;
        }

        ZipFile zipFile = null;
        try {
            // ZipFile's constructor throws for a file that is not a readable zip, and that lands
            // in the catch below as CODE_UNZIP_EXCEPTION.
            zipFile = new ZipFile(file);
            boolean finish = unzipEntries(srcFile, zipFile, destDir, listener);
            // The source is deleted only when every entry was extracted.
            if (bDeleteSrc && finish) {
                file.delete();
            }
            return finish;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("ZipUtils" + " Exception: " + e);
            if (listener != null) {
                listener.onError(srcFile, ERROR.CODE_UNZIP_EXCEPTION, e.getMessage());
            }
            return false;
        }
    }

    public static boolean unzipEntries(String srcFile, ZipFile zipFile, String destDir, UnzipListener listener) {
        if (listener != null) {
            listener.onStart(srcFile);
        }
        // 获取开始，即获取次目录下第一第二层级(/数量)
        String[] dirName = {""};
        // One-element arrays hold the detected names so the loop can update them and every later
        // callback sends the same values. All stay "" until detection succeeds.
        String[] versionName = {""};
        String[] versionPath = {""};
        String[] tempPathArray = new String[3];

        try {
            // One 1 MiB buffer is reused for every entry.
            final int BUFFER = 1024 * 1024;
            InputStream is;
            byte[] buf = new byte[BUFFER];
            Enumeration<?> enumeration = zipFile.entries();
            int totalCount = zipFile.size();
            int count = 0;
            if (listener != null) {
                listener.onProgress(srcFile, 0, dirName[0], versionName[0], versionPath[0]);
            }
            long percent_last = 0;
            ZipEntry zipEntry = null;
            boolean isSplitPath = false;
            while (enumeration.hasMoreElements()) {
                zipEntry = (ZipEntry) enumeration.nextElement();
                // 获取开始，即获取次目录下第一第二层级(/数量)
                if(!isSplitPath){
                    // Detection stops after the first success, so later entries never change these
                    // values. versionPath takes destDir as a plain prefix, which is why destDir
                    // must end with a separator: "/sdcard/x/" plus "BENZ/V1.1/" gives
                    // "/sdcard/x/BENZ/V1.1/".
                    isSplitPath = splitVersionPath(zipEntry.getName(), tempPathArray);
                    if(isSplitPath){
                        dirName[0] = tempPathArray[0];
                        versionName[0] = tempPathArray[1];
                        versionPath[0] = destDir + tempPathArray[2];
                    }
                }
                if (!zipEntry.isDirectory()) {// 文件的话，创建zipEntry指定的目录的子层级，并写入文件
                    // resolveEntryFile throws IOException for a name that resolves outside
                    // destDir, which fails the whole extraction with CODE_UNZIP_EXCEPTION.
                    File file = resolveEntryFile(destDir, zipEntry.getName());
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    is = zipFile.getInputStream(zipEntry);
                    // FileOutputStream truncates an existing file, so extracting again overwrites
                    // earlier contents.
                    FileOutputStream fos = new FileOutputStream(file);
                    int readCount = 0;
                    while (-1 != (readCount = is.read(buf))) {
                        fos.write(buf, 0, readCount);
                    }
                    is.close();
                    fos.close();
                } else {//为目录时，如果是空文件夹，需要生成对应的目录
                    String path = zipEntry.getName();
                    // Directory entry names end in "/", which is dropped before resolving; mkdirs
                    // makes empty folders appear too.
                    path = path.substring(0, path.length() - 1);
                    File dirs = resolveEntryFile(destDir, path);
                    dirs.mkdirs();
                }
                count++;
                if (listener != null) {
                    if (totalCount > 0) {
                        // Percent is a whole number. With 250 entries, 3 entries give 300/250 = 1.
                        // A callback fires only when the value differs from the last one reported,
                        // so an extraction makes at most 101 progress calls.
                        long percent = count * 100L / totalCount;
                        // The check comes after the entry is written. The final entry raises
                        // percent to 100 and skips the check, so an extraction that writes its
                        // last entry is never reported as interrupted.
                        if ((percent < 100) && interruptRequested) {
                            // catch (Exception) below tests for this message to tell an interrupt
                            // from other failures.
                            throw new Exception("fox_UNZIP_INTERRUPT_EXCEPTION");
                        }
                        if (percent_last != percent) {
                            listener.onProgress(srcFile, percent, dirName[0], versionName[0], versionPath[0]);
                            percent_last = percent;
                        }
                    }
                }
            }
            zipFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.out.println("ZipUtils" + " " + " FileNotFoundException: " + e);
            if (listener != null) {
                listener.onError(srcFile, ERROR.CODE_UNZIP_EXCEPTION, e.getMessage());
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("ZipUtils" + "  " + " IOException: " + e);
            if (listener != null) {
                listener.onError(srcFile, ERROR.CODE_UNZIP_EXCEPTION, e.getMessage());
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("ZipUtils" + " " + " Exception: " + e);
            if (e.getMessage().contains("fox_UNZIP_INTERRUPT_EXCEPTION")) {
                if (listener != null) {
                    listener.onError(srcFile, ERROR.CODE_UNZIP_INTERRUPT_EXCEPTION, e.getMessage());
                }
            } else {
                if (listener != null) {
                    listener.onError(srcFile, ERROR.CODE_UNZIP_EXCEPTION, e.getMessage());
                }
            }
            return false;
        }
        if (listener != null) {
            // onFinish comes only after every entry is written and the archive is closed.
            listener.onFinish(srcFile, dirName[0], versionName[0], versionPath[0]);
        }
        return true;
    }

    private static File resolveEntryFile(String destDir, String entryName) throws IOException {
        File target = new File(destDir + entryName);
        // Both paths are made canonical so "..", "." and symbolic links resolve before comparing.
        // An empty destDir stands for the working directory, which matches the relative target.
        String basePath = new File(destDir.isEmpty() ? "." : destDir).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/out2" from passing as inside
        // "/data/out". For example, destDir "/data/out/" with entry "../etc/x" resolves to
        // "/data/etc/x" and is rejected.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return target;
    }


    /**
     * <pre>
     * 功   能: 将文件添加到压缩文件库中
     * 参数一： 文件
     * 参数二： 用来将数据写到指定的文件中
     * 参数三： 父目录的名称
     * </pre>
     */
    public static void addFileToZip(File file, ZipOutputStream zos, String dir)
            throws IOException {
        // Folders get no entry of their own, so an empty folder adds nothing. A file's entry name
        // is its folder chain joined with File.separator: adding directory "b" with dir "" stores
        // its child c.txt as "b/c.txt".
        File files[];
        BufferedInputStream bis;
        // 如果当前的是文件夹，则进行进一步处理
        if (file.isDirectory()) {
            files = file.listFiles();
            for (File f : files) {

                addFileToZip(f, zos, dir + (dir.trim().length() == 0 ? "" : File.separator)
                        + file.getName());// 递归压缩此文件夹中的文件
            }
        } else {// 文件
            byte[] buffer = new byte[1024 * 1024];
            String strPath = dir
                    + (dir.trim().length() == 0 ? "" : File.separator) + file.getName();

            byte[] bytes = strPath.getBytes();
            String entryName = new String(bytes, StandardCharsets.UTF_8);
            bis = new BufferedInputStream(new FileInputStream(file), 1024 * 1024);
            // 放置在压缩包文件中
            zos.putNextEntry(new ZipEntry(entryName));
            int read = 0;
            while ((read = bis.read(buffer)) != -1) {// 将数据写到压缩文件中
                zos.write(buffer, 0, read);
            }
            bis.close();
            zos.flush();
            zos.closeEntry();// 关闭当前文件的写入流
        }
    }


    public static void addDirToZip(String parentPath, String path, ZipOutputStream zos) throws IOException {
        if (zos == null) return;
        // parentPath is joined directly, so it must end with a separator. path becomes the entry
        // name, so "/sdcard/" plus "logs/a.txt" is stored as "logs/a.txt".
        File file = new File(parentPath + path);
        if (file.isFile()) {
            ZipEntry entry = new ZipEntry(path);
            FileInputStream fis = new FileInputStream(file);
            zos.putNextEntry(entry);
            int len;
            byte[] buf = new byte[4096];
            while ((len = fis.read(buf)) != -1) {
                zos.write(buf, 0, len);
            }
            fis.close();
            zos.closeEntry();
        } else {
            String[] fileList = file.list();
            if (fileList != null) {
                // An empty folder gets an explicit entry ending in a separator so it survives
                // extraction. When list() returns null, because the path is missing or unreadable,
                // nothing is added.
                if (fileList.length <= 0) {
                    ZipEntry ze = new ZipEntry(path + File.separator);
                    zos.putNextEntry(ze);
                    zos.closeEntry();
                }

                for (String fileName : fileList) {
                    // 递归遍历子文件夹
                    addDirToZip(parentPath, path + File.separator + fileName, zos);
                }
            }
        }
    }


    /**
     * <pre>
     *  功   能: 将压缩文件压入Zip压缩文件库中
     * 参数一： 存放有需要压缩文件的列表
     * 参数二： 压缩完毕后zip压缩文件的路径
     * </pre>
     */
    @SneakyThrows
    public static void zipFiles(Collection files, File zipFile) {
        //设置用来写入zip文件的流对象
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1024 * 1024));
        // Every element must be a File or the cast throws, and each is added at the archive root.
        // Two elements with the same name make ZipOutputStream throw a ZipException. @SneakyThrows
        // lets IOExceptions escape without being declared.
        for (Iterator i = files.iterator(); i.hasNext(); ) {// 遍历文件列表
            File baseFile = (File) i.next();
            addFileToZip(baseFile, zos, "");// 将每个压缩的文件添加至压缩包中
        }
        zos.close();
    }

    public static void zipPath(String srcFolderPath, String fullDestPath) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(fullDestPath));

        File srcFolder = new File(srcFolderPath);
        // The folder's own name becomes the leading part of every entry, so zipping "/sdcard/logs"
        // stores entries under "logs/".
        addDirToZip(srcFolder.getParent() + File.separator, srcFolder.getName(), zos);
        // finish writes the archive's central directory before the underlying stream is closed.
        zos.finish();
        zos.close();
    }

}
