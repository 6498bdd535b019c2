/*
 * Shows network speed in a TextView. When refreshTask is scheduled, for instance on a Timer, it
 * calls updateSpeed on that thread, which samples NetworkSpeedUtil's shared counters and posts the
 * text to the UI thread. Only the application context and a weak reference to the view are kept,
 * so a closed screen's view can be collected, and setSpeedText then does nothing. Like any
 * TimerTask, refreshTask can be scheduled only once.
 */
package com.raldarex.common.utils;

import android.content.Context;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

public class SpeedTextUpdater {
    public final Context appContext;
    /**
     * Can be swapped through setTextView so the same updater can follow a new view.
     */
    public WeakReference<TextView> textViewRef;
    public long lastTimeMillis = 0, lastBytes = 0;

    public void setTextView(WeakReference<TextView> textViewRef){
        this.textViewRef = textViewRef;
    }

    public SpeedTextUpdater(Context context, WeakReference<TextView> textViewRef){
        appContext = context.getApplicationContext();
        this.textViewRef = textViewRef;
    }

    private void setSpeedText(String text){
        if(null != textViewRef && null != textViewRef.get()) {
            textViewRef.get().setText(text);
        }
    }

    public final void updateSpeed(){
        String speed = NetworkSpeedUtil.getNetworkSpeed(appContext);
        ThreadUtils.runOnUiThread(() -> setSpeedText(speed));
    }

    public TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            updateSpeed();
        }
    };
}
