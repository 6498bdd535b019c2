/*
 * Starts pre-initialisation of the QbSdk web core when the service is created, using the
 * application context so the work is not tied to any single activity.
 */
package com.raldarex.basecommuilib.fragment;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;

public class X5ProcessInitService extends Service {
    @Override
    public void onCreate() {
        QbSdk.preInit(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isSuccess) {
                new StringBuilder().append("init web process x5: ").append(isSuccess);
            }

            @Override
            public void onCoreInitFinished() {

            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means bindService callers receive no interface; the service does its work
        // only in onCreate.
        return null;
    }
}
