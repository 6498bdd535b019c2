package com.raldarex.common.utils;

import android.os.Build;

/** Whether the device runs a 64-bit ABI, which picks the 64- or 32-bit vehicle libraries. */
public class CpuArchFlags {
    public static final boolean is64Bit = Build.SUPPORTED_64_BIT_ABIS.length > 0;
}
