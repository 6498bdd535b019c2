package com.raldarex.basecommuilib.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.raldarex.basecommuilib.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import router.RouterManager;

/**
 * The message dialog opened through its route with a title, a message and its buttons. No screen of
 * the app opens this route, so the test opens it as a caller would, through the router.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogActivityTest {
    @Test
    public void theDialogShowsTheMessageItIsOpenedWith() {
        Application app = RuntimeEnvironment.getApplication();
        RouterManager.getInstance().build("/BaseCommUILib/MessageDialogActivity")
                .withString("title", "VCI firmware")
                .withString("message", "The VCI firmware was updated")
                .withSerializable("buttons", new Utils.Buttons(new ArrayList<>()))
                .navigation();
        Intent started = shadowOf(app).getNextStartedActivity();

        MessageDialogActivity dialog = Robolectric.buildActivity(MessageDialogActivity.class, started).setup().get();
        assertEquals("VCI firmware", dialog.titleView.getText().toString());
        assertEquals("The VCI firmware was updated", dialog.tvMidContent.getText().toString());
    }
}
