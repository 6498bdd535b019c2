/*
 * Declares one inject method that takes an ActivateBindingDeviceActivity to fill in.
 */
package com.raldarex.foxscan.phone.binddevice.activity;

public interface ActivateBindingDeviceActivityInjector {
   void inject(ActivateBindingDeviceActivity activity);
}
