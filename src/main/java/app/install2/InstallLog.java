/*
 * Writes messages to the Android error log under one fixed tag; null prints as "null".
 */
package app.install2;

import android.util.Log;

public abstract class InstallLog {
    public static void logError(String message) {
        Log.e("AppInstall", "" + message);
    }
}
