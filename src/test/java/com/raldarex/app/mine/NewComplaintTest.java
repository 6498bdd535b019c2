package com.raldarex.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.dialog.ImageDialog2;
import app.storage.KvStore;
import com.raldarex.db.table.UserComplaintTable;
import com.raldarex.foxscan.phone.R;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

/** The legacy complaint screen: the form goes to the legacy service as a zip, and is kept as sent. */
@RunWith(RobolectricTestRunner.class)
public class NewComplaintTest {
    private static final String SN = "AB12CD34EF567";
    @Rule
    public TemporaryFolder files = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private VendorServer server;
    private FragmentActivity activity;
    private NewComplaintFragment form;

    @Before
    public void openTheForm() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        server = ServerSetting.standIn(files.getRoot());
        KvStore.setChannelId(app, SN);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        form = new NewComplaintFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        form.fieldAdapters[2].getItems().get(0).setValue("Misfire not shown");
        form.fieldAdapters[6].getItems().get(1).setValue("EOBD");
        form.fieldAdapters[7].getItems().get(1).setValue("V1.02");
        form.contentEdit.setText("P0301 is stored but the live data shows no misfire count.");
    }

    @After
    public void stop() {
        server.stop();
        ServerSetting.clear();
    }

    private String shownDialogTitle() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageDialog2 && ((ImageDialog2) f).titleView != null) return ((ImageDialog2) f).titleView.getText().toString();
        }
        return null;
    }

    @Test
    public void sentComplaintReachesTheServiceAndIsKeptAsSent() throws Exception {
        form.fieldAdapters[4].getItems().get(3).setValue("WVWZZZ1JZXW000001");
        activity.findViewById(R.id.btn_send).performClick();
        ServerSetting.waitFor(() -> app.getString(R.string.title_completed).equals(shownDialogTitle()));
        assertEquals(1, server.complaints.size());
        assertTrue(server.complaints.get(0).get("serial").endsWith("_" + SN));
        String info = null;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(files.getRoot(), "uploads/" + server.complaints.get(0).get("file"))))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().endsWith("UploadInfo.txt")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    zip.transferTo(out);
                    info = out.toString();
                }
            }
        }
        assertTrue(info, info.contains("WVWZZZ1JZXW000001") && info.contains("Misfire not shown") && info.contains(SN));
        assertTrue(UserComplaintTable.getInstance(app).query(true).size() == 1);
    }

    /** A value the user typed stays as typed when the form shows its rows again. */
    @Test
    public void typedValueKeptWhenTheRowsAreShownAgain() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        android.widget.EditText company = form.fieldLists[0].getChildAt(2).findViewById(R.id.et_value);
        company.setText(">");
        form.fieldAdapters[0].notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(">", form.fieldAdapters[0].getItems().get(2).getValue());
    }

    @Test
    public void complaintWithoutVinIsNotSent() throws Exception {
        activity.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.title_warning), shownDialogTitle());
        Thread.sleep(500);
        assertTrue(server.complaints.isEmpty());
    }
}
