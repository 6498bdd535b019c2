package com.raldarex.vci;

/** Told when VCIServiceManager's binding to VCIService comes up or goes down. */
public interface IVCIServiceCallback {
    void onConnected(VCIServiceManager manager);

    void onDisconnected(VCIServiceManager manager);
}
