package com.maning.mlkitscanner.scan.callback.act;

import android.content.Intent;

/** Stand-in for the scanner library's result callback: the result code and the intent with the codes read. */
public interface MNScanCallback {
    void onActivityResult(int resultCode, Intent data);
}
