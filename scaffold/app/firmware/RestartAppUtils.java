package app.firmware;

import android.app.Activity;

// Signature-only twin of RestartAppUtils (P3, pending); deleted when the real class lands.
public abstract class RestartAppUtils {
    public static void relaunchApplication(Activity activity) { }
}
