/*
 * Supplies the fully qualified AboutVM class name as a fixed string.
 */
package com.raldarex.foxscan.phone.mine.vm;

public abstract class AboutVMClassName {
    public static String resolveClassName() {
        return "com.raldarex.foxscan.phone.mine.vm.AboutVM";
    }
}
