package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the support library's ActivityCompat, which ARouter 1.5.2 (built against the
 * support library) calls to start a route's activity. An AndroidX build rewrites that call to
 * androidx.core's ActivityCompat (Jetifier); this build runs no Jetifier, so the two members
 * ARouter calls hand on to androidx.core.
 */
public class ActivityCompat {
    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
