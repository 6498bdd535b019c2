package com.raldarex.common.utils;

import java.io.InputStream;

// scaffold twin: signature only; the real class belongs to another part (see README of the part)
public class FileUtil {
    public static byte[] readStreamToBytes(InputStream in) { return null; }
}
