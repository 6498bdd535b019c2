/*
 * Declares one inject method that takes a ScanQRBindDeviceFragment to fill in.
 */
package com.raldarex.foxscan.phone.binddevice.fragment;

public interface ScanQRBindDeviceFragmentInjector {
   void inject(ScanQRBindDeviceFragment fragment);
}
