// Scaffold twin of pending/com/raldarex/vci/VCIServiceManager.java (part P3): signatures only.
package com.raldarex.vci;

import android.content.Context;

import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

public class VCIServiceManager {
    private static final VCIServiceManager INSTANCE = new VCIServiceManager();
    public static VCIServiceManager getInstance() { return INSTANCE; }
    public boolean isVCIOpened() { return false; }
    public boolean isVCIStatusOpened() { return false; }
    public void registerListener(VCIStateListener item) { }
    public void unregisterListener(VCIStateListener item) { }
    public void bindVCIService(Context context) { }
    public void unbindVCIService(Context context) { }
    public COMMUNICATION_TYPE getCommunicationType() { return null; }
    public IVciAdapter getDefaultDevice() { return null; }
    public VCIState getVCIState() { return null; }
}
