package com.raldarex.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** File helpers shared by the app: text and byte reads, unique names, renames, deletes, skin asset copy. */
public class FileUtil {
    /** Full path of the skin package on storage; set by setSkinDirectory. */
    public static String skinPath = "";

    public static String readFileToString(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return new String(readStreamToBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFirstLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static byte[] readStreamToBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static boolean writeStringToFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child.getPath());
            }
        }
        return size;
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        do {
            value /= 1024;
            unit++;
        } while (value >= 1024 && unit < units.length - 1);
        return String.format(Locale.ENGLISH, "%.2f%s", value, units[unit]);
    }

    /** Name of the file without its last extension. */
    public static String getFileNameWithoutExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** True when a file in dir has the given name, ignoring its extension. */
    public static boolean isFileNameExists(String dir, String name) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return false;
        }
        for (File f : files) {
            if (getFileNameWithoutExtension(f).equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** dir + name + extension, or, when that exists, the first free "name(n)" from index on. */
    public static String getUniqueFilePath(String dir, String name, String extension, int index) {
        String path = dir + name + (index > 0 ? "(" + index + ")" : "") + extension;
        if (new File(path).exists()) {
            return getUniqueFilePath(dir, name, extension, index + 1);
        }
        return path;
    }

    public static String generatePdfFilePath(String name) {
        String dir = StorageUtil.getPdfDir();
        new File(dir).mkdirs();
        return getUniqueFilePath(dir, name, ".pdf", 0);
    }

    /** Renames file to name + extension in its folder, numbering the name when it is taken. */
    public static boolean renameFileUnique(File file, String name, String extension) {
        String dir = file.getParent() == null ? "" : file.getParent() + File.separator;
        return file.renameTo(new File(getUniqueFilePath(dir, name, extension, 0)));
    }

    /** Renames file to name, keeping its own extension; returns the new path, or "" on failure. */
    public static String renameFileKeepExtension(File file, String name) {
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        String extension = dot > 0 ? fileName.substring(dot) : "";
        String dir = file.getParent() == null ? "" : file.getParent() + File.separator;
        File target = new File(getUniqueFilePath(dir, name, extension, 0));
        return file.renameTo(target) ? target.getPath() : "";
    }

    /** A free temporary name beside file that keeps its extension ("a.tmp0.png"), for two-phase renames. */
    public static File createTempFile(File file) {
        String extension = file.getName().substring(getFileNameWithoutExtension(file).length());
        File tmp;
        int i = 0;
        do {
            tmp = new File(file.getParentFile(), getFileNameWithoutExtension(file) + ".tmp" + (i++) + extension);
        } while (tmp.exists());
        return tmp;
    }

    public static boolean renameFile(String from, String to) {
        File src = new File(from);
        return src.exists() && src.renameTo(new File(to));
    }

    /** Copies path to path + ".bak". */
    public static boolean backupFile(String path) {
        return new File(path).isFile() && StorageUtil.copyFile(path, path + ".bak");
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isDirectory() ? deleteDirectory(file) : file.delete();
    }

    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        clearDirectory(dir);
        return dir.delete();
    }

    /** Deletes everything inside dir, keeping dir itself. */
    public static void clearDirectory(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDirectory(child);
            } else {
                child.delete();
            }
        }
    }

    /** File path of a file: or content: uri; content is copied into the cache folder when it has no path. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String name = "file";
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int col = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (col >= 0 && cursor.getString(col) != null) {
                    name = new File(cursor.getString(col)).getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File out = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            os.write(readStreamToBytes(in));
            return out.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Sets skinPath to the skin package's place under the app's files folder. */
    public static void setSkinDirectory(Context context, String skinName) {
        File dir = new File(context.getFilesDir(), "skin");
        skinPath = new File(dir, skinName).getPath();
    }

    /** Copies the asset to skinPath when it is not there yet or reload is set; true when the file is there. */
    public static boolean copyAssetToSdcard(Context context, boolean reload, String assetName) {
        if (TextUtils.isEmpty(skinPath)) {
            setSkinDirectory(context, assetName);
        }
        File target = new File(skinPath);
        if (target.exists() && !reload) {
            return true;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(target)) {
            out.write(readStreamToBytes(in));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
