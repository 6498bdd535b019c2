package com.raldarex.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.KvStore;
import app.vci.PinVoltageParser;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.VCIService;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.contants.VCIState;
import host.VciStandIn;
import product.config.ProductConfig2;

/** The pin-voltage check reads the OBD pins through the VCI and names the CAN pins and the other live pins. */
@RunWith(RobolectricTestRunner.class)
public class PinVoltageCheckTest {

    @Test
    public void namesTheCanPinsAndTheOtherLivePins() {
        Application app = RuntimeEnvironment.getApplication();
        PinVoltageActivity check = measure(6, 2500, 14, 2500, 7, 12000);
        assertEquals(app.getString(R.string.can_line, "6,14"), check.getCanLineView().getText().toString());
        assertEquals(app.getString(R.string.other_line, "7"), check.getOtherLineView().getText().toString());
    }

    /** Pins 1 to 8 show their reading above the pin number, pin 5 too; the place below it stays blank. */
    @Test
    public void pin5ShowsItsReadingAboveItsNumberAsTheOtherTopRowPins() {
        PinVoltageActivity check = measure(5, 12000, 7, 12000);
        LinearLayout pin5 = (LinearLayout) ((LinearLayout) check.findViewById(R.id.ll_pins)).getChildAt(4);
        LinearLayout pin7 = (LinearLayout) ((LinearLayout) check.findViewById(R.id.ll_pins)).getChildAt(6);
        assertEquals("12.0", ((TextView) pin7.getChildAt(0)).getText().toString());
        assertEquals("12.0", ((TextView) pin5.getChildAt(0)).getText().toString());
        assertEquals("", ((TextView) pin5.getChildAt(2)).getText().toString());
    }

    /** A reply shorter than its status word reads as no voltage (-1); the screen's reading catches any failure as -1 too, so the parser is asked directly. */
    @Test
    public void shortReplyReadsAsNoVoltage() {
        assertEquals(-1f, PinVoltageParser.parsePinVoltage(6, new byte[0]), 0f);
        assertEquals(-1f, PinVoltageParser.parseVoltage(new byte[2]), 0f);
    }

    /** The check's screen after its first reading, with the VCI giving these pins (pin, millivolts, ...) a voltage. */
    private static PinVoltageActivity measure(int... pinMillivolts) {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.getKv().clear();
        ProductConfig2.initialize(app, "");
        VciStandIn box = VciStandIn.switchOn("i200-0001", "C0:FF:EE:00:02:00", -50, "TESTSN0001");
        for (int i = 0; i < pinMillivolts.length; i += 2) box.pinMillivolts.put(pinMillivolts[i], pinMillivolts[i + 1]);
        KvStore.getKv().putString("BLUETOOTH_MAC", box.device.getAddress());
        VCIService service = Robolectric.buildService(VCIService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VCIService.class), service.onBind(null));
        VCIServiceManager manager = VCIServiceManager.getInstance();
        manager.bindVCIService(app);
        shadowOf(Looper.getMainLooper()).idle();
        manager.observeVCIOpenState().blockingFirst();
        for (int i = 0; i < 200 && manager.getVCIState() != VCIState.Opened; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }

        assertEquals(VCIState.Opened, manager.getVCIState());
        PinVoltageActivity check = Robolectric.buildActivity(PinVoltageActivity.class).setup().get();
        for (int i = 0; i < 500 && !check.getRefreshView().isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        return check;
    }
}
