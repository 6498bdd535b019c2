package com.raldarex.app;

import android.content.Context;

// Signature-only twin of AppUiController (P7, pending); deleted when the real class lands.
public class AppUiController {
    public static AppUiController getInstance() { return null; }
    public void openLoginPage(Context context) { }
}
