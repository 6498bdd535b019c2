// Scaffold twin of pending/com/raldarex/vci/VCIServiceManager.java (part P3): signatures only.
package com.raldarex.vci;

public class VCIServiceManager {
    public static VCIServiceManager getInstance() { throw new UnsupportedOperationException("scaffold"); }
    public boolean isVCIOpened() { return false; }
    public void registerListener(VCIStateListener item) { }
    public void unregisterListener(VCIStateListener item) { }
}
