/*
 * Announces VCI state changes by broadcasting an implicit Intent whose action is the on or off
 * string, chosen by the boolean.
 */
package power;

import android.content.Context;
import android.content.Intent;

/**
 * VCI状态变化相关的内容进行广播发送。
 */
public abstract class VciBroadcast {
    public static void sendVciState(Context context, boolean state) {
        // A null context sends nothing.
        if (context == null) {
            return;
        }
        Intent vciOnIntent = new Intent();
        if (state) {
            vciOnIntent.setAction("com.raldarex.action.nav.diag.vci.on");
        } else {
            vciOnIntent.setAction("com.raldarex.action.nav.diag.vci.off");
        }
        context.sendBroadcast(vciOnIntent);
    }
}
