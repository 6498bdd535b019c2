/*
 * Declares one inject method that takes a ManualInputBindDeviceFragment to fill in.
 */
package com.raldarex.foxscan.phone.binddevice.fragment;

public interface ManualInputBindDeviceFragmentInjector {
   void inject(ManualInputBindDeviceFragment fragment);
}
