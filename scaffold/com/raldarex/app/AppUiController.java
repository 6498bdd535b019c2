// Scaffold twin of pending/com/raldarex/app/AppUiController.java (part P7): signatures only, until the real class lands.
package com.raldarex.app;

import android.content.Context;

public class AppUiController {
    public static AppUiController getInstance() { throw new UnsupportedOperationException(); }
    public void openLoginPage(Context context) { throw new UnsupportedOperationException(); }
    public void changeAppLanguage(Context context) { throw new UnsupportedOperationException(); }
    public void openModule(Context context, int function) { throw new UnsupportedOperationException(); }
    public boolean checkLogin(Context context) { throw new UnsupportedOperationException(); }
    public void setStatisticsEnabled(Context context, boolean enabled) { throw new UnsupportedOperationException(); }
    public void startImmobilizerScan(Context context) { throw new UnsupportedOperationException(); }
}
