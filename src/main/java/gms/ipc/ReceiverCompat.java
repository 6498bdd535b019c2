package gms.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.common.util.PlatformVersion;

/** Utility for registering receivers in a way that is compatible with previous Android versions. */
public abstract class ReceiverCompat extends androidx.core.content.ContextCompat {

    /** Registers a receiver, marking it exported where the platform supports receiver flags. */
    public static Intent registerReceiver(final Context context, final BroadcastReceiver receiver, final IntentFilter intentFilter) {
        if (PlatformVersion.isAtLeastT()) {
            // Within this branch the check is true again, so the flag is always RECEIVER_EXPORTED.
            return context.registerReceiver(receiver, intentFilter, true != PlatformVersion.isAtLeastT() ? 0 : Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, intentFilter);
    }
}
