package com.raldarex.common.utils;

import java.io.File;
import java.io.InputStream;

/** Scaffold twin of the missing com.raldarex.common.utils.HashUtils (part P1): signatures only. */
public class HashUtils {
    public static String md5OfFile(File file) { return null; }
    public static String md5OfStream(InputStream in) { return null; }
}
