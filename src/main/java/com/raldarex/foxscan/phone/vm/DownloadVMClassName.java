/*
 * Returns the fixed DownloadVM class name that DownloadVMProvider null-checks.
 */
package com.raldarex.foxscan.phone.vm;

public abstract class DownloadVMClassName {
    public static String resolveClassName() {
        return "com.raldarex.foxscan.phone.vm.DownloadVM";
    }
}
