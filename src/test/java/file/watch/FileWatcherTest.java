package file.watch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A watcher on a folder (no subclass in the app yet, so it is made here): it reports a file made there. */
@RunWith(RobolectricTestRunner.class)
public class FileWatcherTest {
    @Test
    public void aWatcherReportsAFileMadeInItsFolder() throws Exception {
        File folder = Files.createTempDirectory("watched").toFile();
        List<String> made = new CopyOnWriteArrayList<>();
        FileWatcher watcher = new FileWatcher(folder) {
            @Override
            public void onEvent(int event, String path) {
                if (event == CREATE) {
                    made.add(path);
                }
            }
        };
        watcher.startWatching();
        new File(folder, "report.pdf").createNewFile();
        for (int i = 0; i < 100 && made.isEmpty(); i++) {
            Thread.sleep(50);
        }
        watcher.stopWatching();
        assertEquals(Arrays.asList("report.pdf"), made);
    }
}
