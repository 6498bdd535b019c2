package com.raldarex.foxscan.phone.binddevice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.foxscan.phone.R;

import app.error.ErrorCodeMessages;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.raldarex.foxscan.phone.ToastText;



/**
 * A serial number typed on the manual tab goes to the activation of the server stand-in,
 * which always refuses; the screen shows the refusal for the server's code and binds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivateBindingDeviceActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private VendorServer server;

    @After
    public void tearDown() {
        server.stop();
        ServerSetting.clear();
    }

    @Test
    public void refusedActivationIsShownAndNothingIsBound() throws Exception {
        server = ServerSetting.standIn(tmp.newFolder("files"));
        ServerSetting.signIn(server, "driver@example.com", "Secret123");

        ActivateBindingDeviceActivity activity = Robolectric.buildActivity(ActivateBindingDeviceActivity.class).setup().get();
        activity.viewPager2.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.fragments.get(1).requireView();
        ((EditText) page.findViewById(R.id.serialNumberEt)).setText("i200Q7W8E9R0T");
        page.findViewById(R.id.toScanCodeBtn).performClick();

        String refused = ErrorCodeMessages.getInstance().getMessage(activity, VendorServer.REFUSED);
        for (int i = 0; i < 300 && !refused.equals(ToastText.latest()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(refused, ToastText.latest());
        assertNotEquals("i200Q7W8E9R0T", SerialNumberUtil.getBindSerialNumber());
    }
}
