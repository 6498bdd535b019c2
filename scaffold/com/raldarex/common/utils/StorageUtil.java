// Scaffold twin of a missing class of another part (P1): signatures only, until the real class lands.
package com.raldarex.common.utils;

public class StorageUtil {
    public static String readFileToString(String path) {
        return null;
    }
}
