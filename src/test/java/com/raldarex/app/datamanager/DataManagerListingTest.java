package com.raldarex.app.datamanager;

import static org.junit.Assert.assertEquals;

import com.raldarex.common.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The data manager's capture screens list what their file source accepts, through the base list's
 * own directory scan: the capture folder shows its sub-folders only, a capture folder shows its
 * .dat files only.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerListingTest {

    private static List<String> names(List<File> files) {
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void captureScreensListOnlyWhatTheirSourceAccepts() throws Exception {
        // StorageUtil's root asks Environment.isExternalStorageManager, which reads the first external dir.
        ShadowEnvironment.addExternalDir("sdcard");
        File captureRoot = new File(StorageUtil.getCaptureSubDir(""));
        File session = new File(captureRoot, "2026-12-14_BMW");
        session.mkdirs();
        new File(captureRoot, "stray.txt").createNewFile();
        new File(session, "frame1.dat").createNewFile();
        new File(session, "frame2.dat").createNewFile();
        new File(session, "notes.txt").createNewFile();
        new File(session, "old.dat.bak").createNewFile();

        assertEquals(List.of("2026-12-14_BMW"), names(new CaptureFileFragment().getFileList()));

        CaptureInfoFragment info = new CaptureInfoFragment();
        info.srcPath = session.getPath();
        assertEquals(List.of("frame1.dat", "frame2.dat"), names(info.getFileList()));
    }
}
