package app.lowpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Low-power guard: only 6 % or less off USB/AC power starts the warning and the 60 s shutdown countdown. */
@RunWith(RobolectricTestRunner.class)
public class LowPowerMonitorTest {
    private final TestScheduler clock = new TestScheduler();
    private LowPowerMonitor monitor;

    @Before
    public void setUp() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        monitor = new LowPowerMonitor(controller.setup().get());
        monitor.register();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void battery(int level, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        monitor.batteryReceiver.onReceive(RuntimeEnvironment.getApplication(), intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long shutdownBroadcasts() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.stream().filter(i -> "com.raldarex.action.shutdown".equals(i.getAction())).count();
    }

    @Test
    public void chargingOrEnoughBatteryStartsNoShutdown() {
        battery(7, 0);
        battery(3, BatteryManager.BATTERY_PLUGGED_AC);
        battery(3, BatteryManager.BATTERY_PLUGGED_USB);
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(monitor.warningDialog);
        assertNull(monitor.shutdownTimer);
        assertEquals(0, shutdownBroadcasts());
    }
}
