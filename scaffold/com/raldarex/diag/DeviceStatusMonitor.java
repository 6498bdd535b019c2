// Scaffold twin of a missing class of another part (com.raldarex.diag.DeviceStatusMonitor, P5 package, 11 users): signatures only, until the real class lands.
package com.raldarex.diag;

public class DeviceStatusMonitor {
    public static DeviceStatusMonitor getInstance() { throw new UnsupportedOperationException(); }

    public void setLaunchSource(int launchSource) { throw new UnsupportedOperationException(); }

    public int getLaunchSource() { throw new UnsupportedOperationException(); }
}
