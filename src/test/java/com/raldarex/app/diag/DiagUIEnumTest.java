package com.raldarex.app.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldarex.app.diag.dialogs.InputDialogFragment;
import com.raldarex.app.diag.dialogs.MessageDialog;
import com.raldarex.app.diag.dialogs.ProgressDialogFragment;
import com.raldarex.app.diag.dialogs.WaitingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mvp.BaseView;

/** The engine's UI command key picks the screen: dialog keys build their dialog, unknown or view-less keys none. */
@RunWith(RobolectricTestRunner.class)
public class DiagUIEnumTest {

    @Test
    public void uiCommandKeyPicksScreen() {
        DiagUIEnum message = DiagUIEnum.parse("MB");
        assertEquals(DiagUIEnum.MESSAGE, message);
        assertTrue(message.isDialog());
        BaseView view = message.newInstanceView();
        assertTrue(view instanceof MessageDialog);
        // each call builds a fresh screen
        assertTrue(view != message.newInstanceView());

        assertTrue(DiagUIEnum.parse("WMB").newInstanceView() instanceof WaitingDialog);
        assertTrue(DiagUIEnum.parse("SINB").newInstanceView() instanceof InputDialogFragment);
        assertTrue(DiagUIEnum.parse("PRGB").newInstanceView() instanceof ProgressDialogFragment);

        // fragments are not dialogs; the match is on the exact key
        assertFalse(DiagUIEnum.parse("NM").isDialog());
        assertEquals(DiagUIEnum.DATA_STREAM_NORMAL, DiagUIEnum.parse("NDS"));
        assertNull(DiagUIEnum.parse("nm"));
        assertNull(DiagUIEnum.parse("UNKNOWN"));

        // keys without a screen class give no view
        assertNull(DiagUIEnum.parse("VS").newInstanceView());
        assertNull(DiagUIEnum.parse("OBDFunc").viewClass());
    }
}
