package app.lowpower;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.appcompat.app.AppCompatActivity;

import app.log.Logger;

import com.raldarex.foxscan.phone.R;

import app.dialog.ImageDialog2;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import app.dialog2.DialogHelper;

/**
 * Watches battery broadcasts. When the device is not on USB or AC power and the charge is at or
 * below 6 percent, it shows a warning and sends a shutdown broadcast 60 seconds later. Plugging in
 * cancels a pending countdown.
 */
public class LowPowerMonitor {

    public Disposable shutdownTimer;
    public ImageDialog2 warningDialog;
    public final AppCompatActivity activity;

    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // A missing extra gives -1, which matches neither USB nor AC. Only USB and AC
                    // count as charging, so any other plugged value takes the low-battery path.
                    int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    final boolean usbCharge = status == BatteryManager.BATTERY_PLUGGED_USB;
                    final boolean acCharge = status == BatteryManager.BATTERY_PLUGGED_AC;
                    new StringBuilder().append("onReceive: ")
                            .append("usbCharge=").append(usbCharge)
                            .append(",acCharge=").append(acCharge);
                    if (acCharge || usbCharge) {
                        // Disposing cancels the pending shutdown. Nulling the field lets a later
                        // low reading start a new countdown.
                        if (shutdownTimer != null && !shutdownTimer.isDisposed()) {
                            shutdownTimer.dispose();
                            shutdownTimer = null;
                        }
                        Logger.info("LowPowerBroadcaster", "onReceive: no need notice!");
                    } else {
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        // Scale defaults to 1 when the extra is absent. Integer division
                        // truncates: level 13 with scale 200 gives 6, which still triggers the
                        // warning.
                        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
                        int bat = level * 100 / scale;
                        Logger.info("LowPowerBroadcaster",
                                "onReceive: level=" + level + ",scale=" + scale + ",bat=" + bat);
                        // The threshold is inclusive. Battery broadcasts repeat, so showWarning
                        // must tolerate being called many times.
                        if (bat <= 6) {
                            showWarning();
                        }
                    }
                }
            }
        }
    };

    public LowPowerMonitor(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state straight
     * away.
     */
    public void register() {
        activity.registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Shows the low power warning and broadcasts a shutdown request after 60 seconds.
     */
    public final void showWarning() {
        // While a countdown is running, repeated calls neither restart it nor stack dialogs.
        if (shutdownTimer != null && !shutdownTimer.isDisposed()) {
            return;
        }
        if (warningDialog == null) {
            warningDialog = DialogHelper.showWarningDialog(
                    R.string.low_power_warning, activity.getSupportFragmentManager());
        } else {
            // An existing dialog is reused while it is still added; otherwise it is dismissed and
            // replaced with a new one.
            if (!warningDialog.isAdded()) {
                warningDialog.dismissAllowingStateLoss();
                warningDialog = DialogHelper.showWarningDialog(
                        R.string.low_power_warning, activity.getSupportFragmentManager());
            }
        }
        shutdownTimer = Observable.timer(60L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // The dialog is dismissed and cleared only when it is visible. Otherwise
                        // the old reference is kept.
                        if (warningDialog != null && warningDialog.isVisible()) {
                            warningDialog.dismissAllowingStateLoss();
                            warningDialog = null;
                        }

                        // The field is cleared before broadcasting so that unregister() and later
                        // warnings see no pending countdown.
                        shutdownTimer = null;
                        Intent intent = new Intent("com.raldarex.action.shutdown");
                        activity.sendBroadcast(intent);
                    }
                });
    }

    /**
     * The receiver is unregistered only when no countdown is pending; otherwise it stays
     * registered.
     */
    public void unregister() {
        if (shutdownTimer == null || shutdownTimer.isDisposed()) {
            activity.unregisterReceiver(batteryReceiver);
        }
    }
}
