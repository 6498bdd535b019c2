package gms.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Utility for registering receivers in a way that is compatible with previous Android versions. */
public abstract class ReceiverCompat extends compat.ColorResolver {

    /** Registers a receiver, marking it exported where the platform supports receiver flags. */
    public static Intent registerReceiver(final Context context, final BroadcastReceiver receiver, final IntentFilter intentFilter) {
        if (IgnoredSoftRegistry.supportsReceiverFlags()) {
            // Within this branch the check is true again, so the flag is always RECEIVER_EXPORTED.
            return context.registerReceiver(receiver, intentFilter, true != IgnoredSoftRegistry.supportsReceiverFlags() ? 0 : Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, intentFilter);
    }
}
