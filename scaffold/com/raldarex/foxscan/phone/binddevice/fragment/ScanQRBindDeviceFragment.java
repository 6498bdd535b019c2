// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.binddevice.fragment;

public class ScanQRBindDeviceFragment extends androidx.fragment.app.Fragment {
    public static ScanQRBindDeviceFragment newInstance() {
        return new ScanQRBindDeviceFragment();
    }
}
