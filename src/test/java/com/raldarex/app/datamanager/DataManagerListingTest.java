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

    /**
     * A data stream recording whose page had no column ratios (its ratio block empty) is read back:
     * its items and their values, and no ratios. No screen of the app's own lists the recordings,
     * so the reader the replay screens use is called directly.
     */
    @Test
    public void dataStreamRecordingWithoutColumnRatiosIsRead() throws Exception {
        File recording = File.createTempFile("record", ".txt");
        byte[][] blocks = {"DS▎12▎Live data".getBytes(), new byte[0], "1▏Speed▏0-200▏km/h▏false".getBytes()};
        byte[] frame = "42".getBytes();
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.FileOutputStream(recording))) {
            long table = 16 + 12 + blocks[0].length + blocks[2].length + frame.length;
            out.writeFloat(1f);
            out.writeInt(1);
            out.writeLong(table);
            for (byte[] block : blocks) {
                out.writeInt(block.length);
                out.write(block);
            }
            out.write(frame);
            out.write(new byte[]{(byte) frame.length, 0, 0, 0});
        }
        app.replay.ReplayFile replay = new app.replay.ReplayFile(recording.getPath());
        com.raldarex.diag.datas.DataStreamDiagData.UIData page = replay.readFrame(0).getUIData();
        replay.closeFile();
        assertEquals("Speed", page.getItemInfoList().get(0).getLabel());
        assertEquals("42", page.getItemInfoList().get(0).getValue());
        assertEquals(0, page.getColumnWidthRatioList().size());
    }
}
