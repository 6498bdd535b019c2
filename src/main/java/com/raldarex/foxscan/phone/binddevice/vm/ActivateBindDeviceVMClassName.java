/*
 * Returns the fully qualified ActivateBindDeviceVM class name as a fixed string.
 */
package com.raldarex.foxscan.phone.binddevice.vm;

public abstract class ActivateBindDeviceVMClassName {
    public static String resolveClassName() {
        return "com.raldarex.foxscan.phone.binddevice.vm.ActivateBindDeviceVM";
    }
}
