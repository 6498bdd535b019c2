package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.databinding.KeyFrequencyDetectionBinding;
import app.storage.KvStore;
import com.raldarex.app.diag.KeyFrequencyDetectionActivity;
import com.raldarex.app.home.AuxiliaryToolsActivity;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.VciBoxLinkTest;
import host.VciStandIn;
import product.config.ProductConfig2;

/**
 * On a TPMS product the desktop's auxiliary tools open the key-fob frequency check, which
 * asks the RF board for what it hears; a fob pressed near the board shows its band and signal.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyFobFrequencyTest {
    private static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void fobPressShowsItsBandAndSignal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The product's TPMS modules, as the product-function sync stores them.
        KvStore.getKv().putString("KEY_PRODUCT_MODULES", "TPMS,KEY_FREQUENCY");
        ProductConfig2.getInstance().setSupportTpms(true);
        VCIServiceManager manager = VciBoxLinkTest.bindService(app);
        VciStandIn.RfBoard board = VciStandIn.RfBoard.plugIn();
        await(() -> manager.isVCIStatusOpened() ? true : null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_module_auxiliary_tools)).performClick();
        Intent tools = shadowOf(app).getNextStartedActivity();
        assertEquals(AuxiliaryToolsActivity.class.getName(), tools.getComponent().getClassName());
        AuxiliaryToolsActivity toolList = Robolectric.buildActivity(AuxiliaryToolsActivity.class, tools).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabletShellTest.tile(toolList.getWindow().getDecorView(), app.getString(R.string.key_frequency_detection)).performClick();
        Intent check = shadowOf(app).getNextStartedActivity();
        assertEquals(KeyFrequencyDetectionActivity.class.getName(), check.getComponent().getClassName());

        KeyFrequencyDetectionActivity screen = Robolectric.buildActivity(KeyFrequencyDetectionActivity.class, check).setup().get();
        KeyFrequencyDetectionBinding view = screen.getBinding();
        assertEquals(app.getString(R.string.press_any_button_of_the_key_fob), view.tvKeyFrequencyInfo.getText().toString());
        await(() -> board.receiving() ? true : null);

        board.pressFob(433, 57);
        await(() -> "57%".contentEquals(view.tvPercent.getText()) ? true : null);
        assertEquals(app.getString(R.string.signal_433mhz), view.tvKeyFrequencyInfo.getText().toString());
        assertEquals(57, view.mProgressBar.getProgress());
        assertEquals(10, view.progressBar4.getProgress());
        assertEquals(7, view.progressBar5.getProgress());

        // Two fobs heard in one burst reach the app in one read: the last one is shown.
        board.pressFobs(new int[]{433, 80}, new int[]{315, 24});
        await(() -> "24%".contentEquals(view.tvPercent.getText()) ? true : null);
        assertEquals(app.getString(R.string.signal_315mhz), view.tvKeyFrequencyInfo.getText().toString());
        // The weaker fob's bars: two and four tenths, none left of the stronger one's.
        assertEquals(4, view.progressBar2.getProgress());
        assertEquals(0, view.progressBar4.getProgress());
        assertEquals(0, view.progressBar5.getProgress());
        board.unplug();
        await(() -> manager.isVCIStatusOpened() ? null : true);
    }
}
