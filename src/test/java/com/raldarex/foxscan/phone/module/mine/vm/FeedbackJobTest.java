package com.raldarex.foxscan.phone.module.mine.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldarex.db.table.UserComplaintTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import app.storage.KvStore;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

import static vendorserver.ServerSetting.waitFor;

/** Feedback on the server stand-in: the files go up zipped, then the complaint, which is kept. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private VendorServer server;
    private File files;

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

    @Test
    public void job52_feedbackUploadsTheCaptureAndIsKept() throws Exception {
        File capture = tmp.newFile("session.dat");
        Files.write(capture.toPath(), new byte[]{7, 7, 7});
        KvStore.getKv().putString("RECORD_CAPTURE_FILE_PATH_PHONE", capture.getPath());
        int before = UserComplaintTable.getInstance(RuntimeEnvironment.getApplication()).queryAll().size();

        FeedbackPhoneVM vm = new FeedbackPhoneVM();
        vm.getProblem().set("Live data freezes after a minute");
        vm.submit("Data stream");
        waitFor(() -> UserComplaintTable.getInstance(RuntimeEnvironment.getApplication()).queryAll().size() == before + 1);

        assertEquals(1, server.feedback.size());
        Map<String, String> kept = server.feedback.get(0);
        assertEquals("Data stream", kept.get("title"));
        assertEquals("Live data freezes after a minute", kept.get("description"));
        String stored = kept.get("urls").substring(kept.get("urls").lastIndexOf('/') + 1);
        assertTrue(new File(files, "uploads/" + stored).isFile());
    }
}
