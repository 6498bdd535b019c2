package com.raldarex.app.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vendorserver.ServerSetting.waitFor;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.raldarex.app.AppUiController;
import com.raldarex.app.MainActivity;
import com.raldarex.app.common.fragments.BaseModuleFragment;
import com.raldarex.app.common.fragments.PhotoFragment;
import com.raldarex.app.feedback.FeedbackRecordFragment;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.db.table.UserComplaintTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.activity.DataManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.dialog.MessageDialog;
import app.feedback.ui.ComplaintNode;
import app.feedback.ui.DiagHistoryAdapter;

/** The data manager's records and screenshots, on the phone's screen and the tablet's module. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
        UserComplaintTable.getInstance(app).deleteList(UserComplaintTable.getInstance(app).queryAll());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data manager module opened on the desktop, its picture menu's screenshots row tapped. */
    private static BaseModuleFragment openScreenshots(MainActivity main) {
        AppUiController.getInstance().openModule(main, 7);
        idle();
        BaseModuleFragment module = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DataManagerModuleFragment) module = (BaseModuleFragment) f;
        }
        ImageMenuFragment menu = (ImageMenuFragment) module.pushFragmentByName(ImageMenuFragment.class.getName(), true);
        idle();
        menu.itemClickListener.onClick(1);
        idle();
        return module;
    }

    private static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            T inner = find(f, type);
            if (inner != null) return inner;
        }
        return null;
    }

    private void keepSentFeedback(String title) {
        UserComplaint complaint = new UserComplaint();
        complaint.setTitle(title);
        complaint.setProblem("Live data freezes");
        complaint.setVin("WDDGF8AB5EA123456");
        complaint.setCars("BENZ");
        complaint.setYears("2014");
        complaint.setCarModels("C 250");
        complaint.setTime(System.currentTimeMillis());
        complaint.setSent(true);
        UserComplaintTable.getInstance(app).insertOrUpdate(complaint);
    }

    /** The sent feedback the record list of the data manager shows. */
    private static RecyclerView openRecords(BaseModuleFragment module) throws InterruptedException {
        module.getView().findViewById(R.id.btn_data_record).performClick();
        idle();
        FeedbackRecordFragment records = find(module, FeedbackRecordFragment.class);
        assertNotNull(records);
        RecyclerView list = records.getView().findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    @Test
    public void phoneRecordsListTheSentFeedbackAndDeleteIt() throws Exception {
        keepSentFeedback("Data stream");
        DataManagerActivity screen = Robolectric.buildActivity(DataManagerActivity.class).setup().get();
        idle();
        BaseModuleFragment module = (BaseModuleFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container_setting);
        RecyclerView list = openRecords(module);
        list.scrollToPosition(1);
        idle();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Data stream,Live data freezes", ((TextView) row.findViewById(R.id.tvNum)).getText().toString());
        assertEquals("BENZ/2014/C 250", ((TextView) row.findViewById(R.id.tvName)).getText().toString());

        row.performLongClick();
        idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        FeedbackRecordFragment records = find(module, FeedbackRecordFragment.class);
        records.getView().findViewById(R.id.deleteHistoryBtn).performClick();
        idle();
        MessageDialog confirm = find(records, MessageDialog.class);
        confirm.positiveListener.onButtonClick(0);
        waitFor(() -> UserComplaintTable.getInstance(app).query(true).isEmpty());
        waitFor(() -> ((DiagHistoryAdapter) list.getAdapter()).getData().isEmpty());
    }

    @Test
    public void tabletModuleListsTheRecordsToo() throws Exception {
        keepSentFeedback("Wrong DTC");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppUiController.getInstance().openModule(main, 7);
        idle();
        DataManagerModuleFragment module = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DataManagerModuleFragment) module = (DataManagerModuleFragment) f;
        }
        RecyclerView list = openRecords(module);
        BaseNode node = ((DiagHistoryAdapter) list.getAdapter()).getData().get(1);
        assertEquals("Wrong DTC", ((ComplaintNode) node).getComplaint().getTitle());
    }

    /** Turned with the records shown, the phone's data manager comes back; its records, opened again, list the sent feedback. */
    @Test
    public void phoneRecordsListedAfterTheScreenTurns() throws Exception {
        keepSentFeedback("Data stream");
        ActivityController<DataManagerActivity> screen = Robolectric.buildActivity(DataManagerActivity.class).setup();
        idle();
        openRecords((BaseModuleFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container_setting));
        screen.recreate();
        idle();
        openRecords((BaseModuleFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container_setting));
    }

    /** Screenshots: the grid of the system's screenshots opens the picture viewer on the same picture. */
    @Test
    public void screenshotGridOpensThePictureInTheViewer() throws Exception {
        File shots = new File(StorageUtil.getSystemImageDir());
        shots.mkdirs();
        for (String name : new String[]{"Screenshot_1.png", "Screenshot_2.png", "notes.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(shots, name))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        BaseModuleFragment module = openScreenshots(Robolectric.buildActivity(MainActivity.class).setup().get());
        ImageGridFragment grid = find(module, ImageGridFragment.class);
        waitFor(() -> grid.adapter != null && grid.adapter.getItemCount() == 2);
        File second = (File) grid.adapter.getItem(1);
        grid.onItemClicked(1, second);
        idle();
        PhotoFragment viewer = find(module, PhotoFragment.class);
        assertNotNull(viewer);
        assertEquals(second, viewer.adapter.getFile(viewer.viewPager.getCurrentItem()));
    }

    /** Screenshots: the grid scrolled down, the user leaves the screen and comes back; the grid is where it was. */
    @Test
    public void screenshotGridKeepsItsPlaceWhenTheScreenComesBack() throws Exception {
        File shots = new File(StorageUtil.getSystemImageDir());
        shots.mkdirs();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        for (int i = 0; i < 60; i++) {
            java.nio.file.Files.write(new File(shots, "Screenshot_" + i + ".png").toPath(), png.toByteArray());
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ImageGridFragment grid = find(openScreenshots(main.get()), ImageGridFragment.class);
        waitFor(() -> grid.adapter != null && grid.adapter.getItemCount() == 60);
        androidx.recyclerview.widget.LinearLayoutManager rows = (androidx.recyclerview.widget.LinearLayoutManager) grid.recyclerView.getLayoutManager();
        grid.recyclerView.scrollToPosition(48);
        idle();
        int shown = rows.findFirstVisibleItemPosition();
        assertTrue("first shown: " + shown, shown > 0);

        main.pause().resume();
        waitFor(() -> grid.loadDisposable.isDisposed());
        idle();
        assertEquals(shown, rows.findFirstVisibleItemPosition());
    }
}
