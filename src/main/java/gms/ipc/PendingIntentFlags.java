package gms.ipc;

import android.app.PendingIntent;
import android.os.Build;

/**
 * PendingIntent flag values that depend on the platform version.
 */
public abstract class PendingIntentFlags {

    /** FLAG_MUTABLE on API 31 and later, no flag before. */
    public static final int mutableFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
}
