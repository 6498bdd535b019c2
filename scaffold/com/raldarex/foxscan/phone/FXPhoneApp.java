package com.raldarex.foxscan.phone;

import android.app.Application;
import android.content.Context;

// Signature-only twin of FXPhoneApp (P7); deleted when the real class lands.
public class FXPhoneApp extends Application {
    public static Application getApplication() { return null; }
    public static Context getContext() { return null; }
}
