package com.raldarex.foxscan.phone.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vendorserver.ServerSetting.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.setting.SettingsHubTest;
import com.raldarex.db.table.UserComplaintTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.activity.MainActivity;
import com.raldarex.foxscan.phone.module.mine.fragment.FeedbackPhoneFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import app.databinding.FeedbackPhoneBindingImpl;
import app.storage.KvStore;
import host.Host;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

/** From the mine page's feedback row: the files go up zipped, then the complaint, which is kept. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private VendorServer server;
    private File files;
    private FeedbackPhoneActivity screen;

    @Before
    public void setUp() throws Exception {
        files = tmp.newFolder("files");
        server = ServerSetting.standIn(files);
        ServerSetting.signIn(server, "driver@example.com", "Secret123");
    }

    @After
    public void tearDown() {
        server.stop();
        ServerSetting.clear();
    }

    /** Main screen, mine tab, the feedback row: the activity its tap starts, and the form in it. */
    private FeedbackPhoneBindingImpl openFeedback() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.INSTANCE.settle(500);
        Host.INSTANCE.click(main.getString(R.string.title_mine));
        Host.INSTANCE.settle(500);
        main.findViewById(R.id.btn_feedback).performClick();
        Intent started = Host.INSTANCE.settle(500);
        assertEquals(FeedbackPhoneActivity.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(FeedbackPhoneActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (FeedbackPhoneBindingImpl) ((FeedbackPhoneFragment) SettingsHubTest.find(screen.getSupportFragmentManager(), FeedbackPhoneFragment.class)).getMBinding();
    }

    @Test
    public void feedbackUploadsTheCaptureAndIsKept() throws Exception {
        File capture = tmp.newFile("session.dat");
        Files.write(capture.toPath(), new byte[]{7, 7, 7});
        KvStore.getKv().putString("RECORD_CAPTURE_FILE_PATH_PHONE", capture.getPath());
        int before = UserComplaintTable.getInstance(app).queryAll().size();

        FeedbackPhoneBindingImpl form = openFeedback();
        SettingsHubTest.click(form.getRoot(), app.getString(R.string.feedback_read_vin_error));
        // the box bound to the VM's problem text
        form.etEmail.setText("The VIN reads as blank on this car");
        form.submitButton.performClick();
        waitFor(() -> UserComplaintTable.getInstance(app).queryAll().size() == before + 1);

        assertEquals(1, server.feedback.size());
        Map<String, String> kept = server.feedback.get(0);
        assertEquals(app.getString(R.string.feedback_read_vin_error), kept.get("title"));
        assertEquals("The VIN reads as blank on this car", kept.get("description"));
        String stored = kept.get("urls").substring(kept.get("urls").lastIndexOf('/') + 1);
        assertTrue(new File(files, "uploads/" + stored).isFile());
        waitFor(screen::isFinishing);
    }

    @Test
    public void withNoProblemPickedNothingIsSent() throws Exception {
        FeedbackPhoneBindingImpl form = openFeedback();
        form.etEmail.setText("The VIN reads as blank on this car");
        form.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.feedback_select_one_item_problem), toast.getText().toString());
        Thread.sleep(300);
        assertTrue(server.feedback.isEmpty());
        assertFalse(screen.isFinishing());
    }

    /** The attach slot takes pictures from the system's picker until three are attached. */
    @Test
    public void aThirdPictureIsAttached() throws Exception {
        FeedbackPhoneBindingImpl form = openFeedback();
        RecyclerView slots = form.imageList;
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File picture = tmp.newFile(name);
            slots.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            slots.layout(0, 0, 320, 2000);
            // the last row is the free slot
            slots.findViewHolderForAdapterPosition(slots.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.iv_type).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
            shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            Host.INSTANCE.settle(300);
        }
        assertEquals(3, slots.getAdapter().getItemCount());
        slots.layout(0, 0, 320, 2000);
        assertEquals("c.png", ((TextView) slots.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title)).getText().toString());
    }
}
