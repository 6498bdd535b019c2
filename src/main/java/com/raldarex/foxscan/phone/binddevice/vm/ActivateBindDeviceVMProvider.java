package com.raldarex.foxscan.phone.binddevice.vm;

import dagger.internal.Factory;


/**
 * Hands out the ActivateBindDeviceVM class name, checked not null.
 */
public abstract class ActivateBindDeviceVMProvider implements Factory<String> {
    public static String resolveClassName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ActivateBindDeviceVMClassName.resolveClassName());
    }
}
