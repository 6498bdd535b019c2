/*
 * Empty startup and shutdown callbacks; both ignore the given Context.
 */
package power;

import android.content.Context;

public abstract class StartupHooks {
    public static void onShutdown(Context context) {
    }

    public static void onStartup(Context context) {
    }
}
