package com.raldarex.foxscan.phone.binddevice.vm;

import dagger.internal.d_2;

import di.ValueProvider;

/**
 * Hands out the ActivateBindDeviceVM class name; the result is passed through d_2.d before it is
 * returned as a String.
 */
public abstract class ActivateBindDeviceVMProvider implements ValueProvider {
    public static String resolveClassName() {
        return (String) d_2.d(ActivateBindDeviceVMClassName.resolveClassName());
    }
}
