package com.raldarex.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

/** MD5 and CRC32 digests of strings, streams and files, as lower-case hex. */
public class HashUtils {
    public static String md5Hex(String input) {
        return app.install2.HashUtils.hashToHex(input == null ? "" : input);
    }

    /** True for a 32-character hex string, the form md5Hex returns. */
    public static boolean isHexHash(String value) {
        return value != null && value.matches("[0-9a-fA-F]{32}");
    }

    /** MD5 of the stream's content, or null when reading fails. The stream is left open. */
    public static String md5OfStream(InputStream in) {
        MessageDigest digest = md5();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return toHex(digest.digest());
    }

    public static String md5OfFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return md5OfStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** CRC32 of the file's content, or -1 when it can't be read. */
    public static long crc32OfFile(File file) {
        CRC32 crc = new CRC32();
        byte[] buffer = new byte[8192];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            while ((n = in.read(buffer)) != -1) {
                crc.update(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return crc.getValue();
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
