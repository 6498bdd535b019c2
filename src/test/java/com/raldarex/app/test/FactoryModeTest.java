package com.raldarex.app.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog.ButtonClickHandler;
import app.dialog.InputDialog;
import com.raldarex.app.setting.SettingsHubTest;

/** Factory mode opens its tool list; the server switch stays behind its password. */
@RunWith(RobolectricTestRunner.class)
public class FactoryModeTest {

    @Test
    public void wrongPasswordKeepsTheServerSwitchClosed() {
        FactoryModelActivity activity = Robolectric.buildActivity(FactoryModelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FactoryModelFragment menu = (FactoryModelFragment) SettingsHubTest.find(activity.getSupportFragmentManager(), FactoryModelFragment.class);
        assertNotNull(menu);
        assertEquals(20, menu.adapter.getItemCount());

        menu.adapter.getItems2().add(new ActionItem(menu.hostChangeItemId, "server"));
        menu.onKey(menu.adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        InputDialog password = menu.passwordDialog;
        password.setInputText("not-the-password");
        // the dialog's confirm button (id 1) runs the handler the menu registered for it
        assertTrue(((ButtonClickHandler) password.getCallbacks().get(1)).onButtonClick(1));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(SettingsHubTest.find(activity.getSupportFragmentManager(), HostChanageFragment.class));
    }
}
