// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.binddevice.vm;

public class ActivateBindDeviceVM extends androidx.lifecycle.ViewModel {
    public ActivateBindDeviceVM(app.account.DeviceRepository repository) { }
}
