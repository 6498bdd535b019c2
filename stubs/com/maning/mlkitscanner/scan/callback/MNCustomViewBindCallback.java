package com.maning.mlkitscanner.scan.callback;

import android.view.View;

/** Stand-in for the scanner library's callback that binds the caller's own view over the scan page. */
public interface MNCustomViewBindCallback {
    void onBindView(View customView);
}
