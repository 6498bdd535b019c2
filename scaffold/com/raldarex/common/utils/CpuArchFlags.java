package com.raldarex.common.utils;

/** Scaffold twin of the missing com.raldarex.common.utils.CpuArchFlags (part P1): signatures only. */
public class CpuArchFlags {
    public static boolean is64Bit;
}
