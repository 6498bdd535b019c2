package com.raldarex.common.utils;

import java.io.File;

/** Scaffold twin of the missing com.raldarex.common.utils.FileUtil (part P1): signatures only. */
public class FileUtil {
    public static String readFirstLine(File file) { return null; }
    public static boolean deleteFile(String path) { return false; }
}
