package com.raldarex.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.raldarex.app.datamanager.PDFDisplayFragment;
import com.raldarex.app.diag.dialogs.ServerEmailDialog;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.ToastText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;

import app.dialog.InputDialog;
import app.storage.KvStore;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

/**
 * A saved report PDF opened in the PDF screen is renamed, then sent by e-mail through the
 * server route (tools/uploadFile_au, then tools/email_forward on the server stand-in), and the user
 * is told the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewRenameEmailTest {
    private VendorServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        ServerSetting.clear();
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void renamedPdfIsSentByEmailThroughTheServer() throws Exception {
        server = new VendorServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "server")).start();
        ServerSetting.pointAt(server.root());
        VendorServer.User user = new VendorServer.User();
        user.id = 7;
        user.name = "tech@example.com";
        server.users.put(user.name, user);
        server.tokens.put("tok38", new long[]{7, System.currentTimeMillis() / 1000 + 3600});
        KvStore.getKv().putString("USER_TOKEN", "tok38");
        KvStore.getKv().putLong("USER_ID", 7);
        KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", System.currentTimeMillis() / 1000 + 3600);

        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "V1-DTC-20261214.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph("P0301 Cylinder 1 misfire detected"));
        document.close();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PDFDisplayFragment fragment = new PDFDisplayFragment();
        fragment.restoreState(PDFDisplayFragment.newArguments(pdf.getName(), pdf.getPath()));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.getView().findViewById(R.id.fb_rename).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InputDialog rename = child(fragment, InputDialog.class);
        assertNotNull(rename);
        rename.setInputText("brake-check");
        rename.inputView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        File renamed = new File(pdf.getParent(), "brake-check.pdf");
        assertTrue(renamed.exists());
        assertFalse(pdf.exists());

        fragment.getView().findViewById(R.id.fb_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ServerEmailDialog email = child(fragment, ServerEmailDialog.class);
        assertNotNull(email);
        ((EditText) email.getDialog().findViewById(R.id.et_content)).setText("owner@example.com");
        email.getDialog().findViewById(R.id.btn_yes).performClick();

        for (int i = 0; i < 300 && server.emails.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(1, server.emails.size());
        Map<String, String> sent = server.emails.get(0);
        assertEquals("owner@example.com", sent.get("email_users"));
        assertTrue(sent.get("urls"), sent.get("urls").endsWith("brake-check.pdf"));
        // The user is told the server's answer.
        for (int i = 0; i < 300 && !VendorServer.EMAIL_SENT.equals(ToastText.latest()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(VendorServer.EMAIL_SENT, ToastText.latest());
    }
}
