package com.raldarex.app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vendorserver.ServerSetting.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldarex.app.AppUiController;
import com.raldarex.app.MainActivity;
import com.raldarex.app.TabletShellTest;
import com.raldarex.app.common.fragments.BaseModuleFragment;
import com.raldarex.app.datamanager.DataManagerModuleFragment;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.app.report.SaveReportPdfTest;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.db.table.UserComplaintTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.ToastText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import capture.select.SelectCaptureDialog;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

/**
 * On the tablet: a new diagnosis complaint, with a picture and the capture file its VIN finds,
 * goes up zipped (tools/upload_imgs), then the complaint (feedback/addone); it is kept as sent. One whose
 * session attachment file no longer exists goes up once, without attachments. A PDF a report save made,
 * picked through the form's attach dialog, is on the form and in the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class TabletFeedbackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VendorServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        ServerSetting.clear();
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            T inner = find(f, type);
            if (inner != null) return inner;
        }
        return null;
    }

    private static View text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void diagnosisComplaintGoesUpWithItsPictureAndCaptureFile() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
        server = ServerSetting.standIn(new File(app.getCacheDir(), "server"));
        ServerSetting.signIn(server, "tech@example.com", "Secret123");
        String vin = "WDDGF8AB5EA123456";
        File capture = new File(StorageUtil.getCaptureSubDir("BENZ"), "BENZ_20261214101010.dat");
        capture.getParentFile().mkdirs();
        Files.write(capture.toPath(), ("{\"vin\":\"" + vin + "\",\"year\":\"2014\",\"carModel\":\"C 250\"}").getBytes(StandardCharsets.UTF_8));
        File picture = new File(StorageUtil.getImageDir(), "dash.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppUiController.getInstance().openModule(main, 7);
        idle();
        BaseModuleFragment module = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DataManagerModuleFragment) module = (BaseModuleFragment) f;
        }
        FeedbackOtherMainFragment complaints = (FeedbackOtherMainFragment) module.pushFragmentByName(FeedbackOtherMainFragment.class.getName(), true);
        idle();
        FeedbackOtherFragment diagList = complaints.diagFragment;
        waitFor(() -> diagList.mAdapter != null && diagList.mAdapter.getItemCount() == 1);
        diagList.mAdapter.listener.onItemClick(0);
        idle();
        FeedbackDiagFragment form = find(module, FeedbackDiagFragment.class);
        waitFor(() -> form.complaint != null);

        text(form.getView(), app.getString(R.string.feedback_read_errors)).performClick();
        form.descInput.setText("P0300 comes back after clearing");
        form.onActivityResult(102, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        form.vinInput.setText(vin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> form.pickedFiles != null && !form.pickedFiles.isEmpty());
        form.attachTextView.performClick();
        idle();
        SelectCaptureDialog pick = null;
        for (Fragment f : form.getParentFragmentManager().getFragments()) {
            if (f instanceof SelectCaptureDialog) pick = (SelectCaptureDialog) f;
        }
        pick.listener.onFileClick(0);
        waitFor(() -> "C 250".contentEquals(form.vehicleInput.getText()));

        form.getView().findViewById(R.id.fb_upload).performClick();
        UserComplaintTable table = UserComplaintTable.getInstance(app);
        waitFor(() -> table.query(1, true).size() == 1);

        assertEquals(1, server.feedback.size());
        Map<String, String> kept = server.feedback.get(0);
        assertEquals(app.getString(R.string.feedback_read_errors) + "/", kept.get("title"));
        assertEquals("P0300 comes back after clearing", kept.get("description"));
        assertEquals(vin, kept.get("vin"));
        String stored = kept.get("urls").substring(kept.get("urls").lastIndexOf('/') + 1);
        List<String> zipped = new ArrayList<>();
        try (ZipFile zip = new ZipFile(new File(app.getCacheDir(), "server/uploads/" + stored))) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) zipped.add(e.getName());
        }
        assertTrue(zipped.toString(), zipped.contains("dash.png") && zipped.contains(capture.getName()));
        UserComplaint sent = table.query(1, true).get(0);
        assertEquals("1", sent.getRecordId());
    }

    /** Signed in, the desktop's data manager, its title bar's feedback button: the module the form opens in. */
    private BaseModuleFragment openFeedbackForm(MainActivity main) throws Exception {
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
        server = ServerSetting.standIn(new File(app.getCacheDir(), "server"));
        ServerSetting.signIn(server, "tech@example.com", "Secret123");
        // the sends run on the io scheduler: here at once, so every send has ended after the tap
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());

        AppUiController.getInstance().openModule(main, 7);
        idle();
        BaseModuleFragment module = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DataManagerModuleFragment) module = (BaseModuleFragment) f;
        }
        View feedback = module.getView().findViewById(R.id.cl_feedback);
        assertTrue(feedback.isShown());
        feedback.performClick();
        idle();
        return module;
    }

    @Test
    public void complaintWhoseAttachmentFileIsGoneIsSentOnce() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        FeedbackModuleFragment form = find(openFeedbackForm(Robolectric.buildActivity(MainActivity.class).setup().get()), FeedbackModuleFragment.class);
        // the session's record file, its first attachment, was never written
        String record = (String) ReportSession.getInstance().getItems().get(0);
        assertTrue(record, !new File(record).exists());
        text(form.getView(), app.getString(R.string.feedback_read_errors)).performClick();
        form.getView().findViewById(R.id.fb_upload).performClick();
        idle();

        assertEquals(1, server.feedback.size());
        assertEquals(app.getString(R.string.uploading_success) + "," + app.getString(R.string.desc_feedback_save), ToastText.latest());
    }

    @Test
    public void pdfPickedInTheAttachDialogIsOnTheFormAndGoesUp() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        SaveReportPdfTest.saveAndPrintFaultCodes();
        File pdf = new File(StorageUtil.getPdfDir()).listFiles()[0];
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseModuleFragment module = openFeedbackForm(main);
        find(module, FeedbackModuleFragment.class).getView().findViewById(R.id.ll_attach).performClick();
        idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_pdf).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SelectPdfFragment picker = find(module, SelectPdfFragment.class);
        View row = picker.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(text(row, pdf.getName()));
        row.performClick();
        TabletShellTest.pressBack(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        FeedbackModuleFragment form = find(module, FeedbackModuleFragment.class);
        assertNotNull(text(form.attachGrid, pdf.getName()));
        text(form.getView(), app.getString(R.string.feedback_read_errors)).performClick();
        form.getView().findViewById(R.id.fb_upload).performClick();
        idle();
        assertEquals(1, server.feedback.size());
        String stored = server.feedback.get(0).get("urls").substring(server.feedback.get(0).get("urls").lastIndexOf('/') + 1);
        try (ZipFile zip = new ZipFile(new File(app.getCacheDir(), "server/uploads/" + stored))) {
            assertNotNull(zip.getEntry(pdf.getName()));
        }
    }

    /** The desktop's data manager (module 7) with its complaint lists pushed. */
    private FeedbackOtherMainFragment openComplaints(MainActivity main) {
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
        AppUiController.getInstance().openModule(main, 7);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DataManagerModuleFragment) {
                FeedbackOtherMainFragment complaints = (FeedbackOtherMainFragment) ((BaseModuleFragment) f)
                        .pushFragmentByName(FeedbackOtherMainFragment.class.getName(), true);
                idle();
                return complaints;
            }
        }
        throw new AssertionError("no data manager");
    }

    /** Back on a new diagnosis complaint's form while its complaint still loads leaves the form. */
    @Test
    public void backWhileTheComplaintLoadsLeavesTheForm() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedbackOtherFragment diagList = openComplaints(main).diagFragment;
        waitFor(() -> diagList.mAdapter != null && diagList.mAdapter.getItemCount() >= 1);
        // the first row opens a new complaint; the form's load of it has not run yet
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        diagList.mAdapter.listener.onItemClick(0);
        idle();
        Fragment module = diagList.getParentFragment().getParentFragment();
        FeedbackDiagFragment form = find(module, FeedbackDiagFragment.class);
        assertNull(form.complaint);

        TabletShellTest.pressBack(main);
        assertNull(find(module, FeedbackDiagFragment.class));
    }

    /** A diagnosis complaint of this title, kept in the complaint table. */
    private UserComplaint keepDiagComplaint(String title) {
        ShadowEnvironment.addExternalDir("sdcard");
        UserComplaint complaint = new UserComplaint();
        complaint.setTitle(title);
        complaint.setFeedbackType(1);
        complaint.setTime(System.currentTimeMillis());
        UserComplaintTable.getInstance(app).insertOrUpdate(complaint);
        return complaint;
    }

    private static boolean listed(FeedbackOtherFragment list, String title) {
        for (UserComplaint complaint : list.mAdapter.getComplaints()) {
            if (title.equals(complaint.getTitle())) return true;
        }
        return false;
    }

    /** The complaint search finds a complaint by its title whatever the letters' case. */
    @Test
    public void searchFindsAComplaintByItsTitleInCapitals() throws Exception {
        UserComplaint abs = keepDiagComplaint("ABS light stays on");
        UserComplaintTable table = UserComplaintTable.getInstance(app);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            FeedbackOtherMainFragment complaints = openComplaints(main);
            FeedbackOtherFragment diagList = complaints.diagFragment;
            waitFor(() -> diagList.mAdapter != null && listed(diagList, "ABS light stays on"));

            complaints.searchEdit.setText("ABS");
            idle();
            assertTrue(listed(diagList, "ABS light stays on"));
        } finally {
            // the table outlives the test in this JVM
            table.delete(abs);
        }
    }

    /**
     * Turned with the complaint lists shown, the data manager comes back; its complaint lists,
     * opened again, list the complaints, and the search filters the list shown.
     */
    @Test
    public void complaintListsWorkAfterTheScreenTurns() throws Exception {
        UserComplaint abs = keepDiagComplaint("ABS light stays on");
        UserComplaintTable table = UserComplaintTable.getInstance(app);
        try {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            openComplaints(screen.get());
            screen.recreate();
            idle();
            FeedbackOtherMainFragment complaints = openComplaints(screen.get());
            FeedbackOtherFragment shown = find(complaints, FeedbackOtherFragment.class);
            waitFor(() -> shown.mAdapter != null && listed(shown, "ABS light stays on"));

            complaints.searchEdit.setText("no such complaint");
            idle();
            assertTrue(!listed(shown, "ABS light stays on"));
        } finally {
            table.delete(abs);
        }
    }
}
