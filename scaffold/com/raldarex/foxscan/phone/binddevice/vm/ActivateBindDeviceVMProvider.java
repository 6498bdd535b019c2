// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.binddevice.vm;

public abstract class ActivateBindDeviceVMProvider {
    public static String resolveClassName() { return null; }
}
