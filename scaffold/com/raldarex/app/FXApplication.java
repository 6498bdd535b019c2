package com.raldarex.app;

import android.app.Application;
import android.content.Context;

/** Signature-only twin of the tablet shell's Application (part P7, branch core). */
public class FXApplication extends Application {
    public static Application getApplication() {
        throw new UnsupportedOperationException();
    }

    public static Context getContext() {
        throw new UnsupportedOperationException();
    }
}
