/*
 * Logs each broadcast it receives and forwards the intent to UsbIntentHub, which stores it and
 * passes it to the current listener.
 */
package com.raldarex.vci

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class UsbMonitorReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.e("UsbMonitorReceiver", "onReceive: ${intent.action}" )
        UsbIntentHub.dispatchIntent(intent)
    }
}
