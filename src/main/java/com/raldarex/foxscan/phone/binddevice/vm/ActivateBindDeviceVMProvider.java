package com.raldarex.foxscan.phone.binddevice.vm;

import dagger.internal.Factory;


/**
 * Hands out the ActivateBindDeviceVM class name; the result is passed through d_2.d before it is
 * returned as a String.
 */
public abstract class ActivateBindDeviceVMProvider implements Factory<String> {
    public static String resolveClassName() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(ActivateBindDeviceVMClassName.resolveClassName());
    }
}
