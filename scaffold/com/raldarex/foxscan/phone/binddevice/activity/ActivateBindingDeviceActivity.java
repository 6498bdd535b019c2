// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.binddevice.activity;

public class ActivateBindingDeviceActivity extends android.app.Activity {
}
