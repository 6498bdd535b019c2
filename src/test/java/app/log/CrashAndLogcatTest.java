package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Process;

import com.raldarex.common.utils.StorageUtil;
import com.raldarex.foxscan.phone.FXPhoneApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.storage.KvStore;

/** What the app sets up at start for crashes and logs. */
@RunWith(RobolectricTestRunner.class)
public class CrashAndLogcatTest {
    private final FXPhoneApp app = (FXPhoneApp) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LogcatRecorder.getInstance().stop();
    }

    @Test
    public void anUncaughtExceptionIsWrittenToTheCrashFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("engine map lost");
        });
        worker.start();
        worker.join();

        File[] logs = new File(StorageUtil.getOemPicDir("") + File.separator + "Crash").listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(logs[0].getName().startsWith("crash_"));
        assertTrue(log, log.contains("versionName="));
        assertTrue(log, log.contains("IllegalStateException: engine map lost"));
    }

    /** The logcat recorder the settings switch on starts in the app's main process only. */
    @Test
    public void logcatIsRecordedInTheMainProcessOnly() {
        KvStore.getKv().putBoolean("KEY_IS_RECORD_LOGCAT", true);
        runsAs(app.getPackageName() + ":VehicleService");
        app.initComponents();
        assertFalse(LogcatRecorder.getInstance().isRunning());

        runsAs(app.getPackageName());
        app.initComponents();
        assertTrue(LogcatRecorder.getInstance().isRunning());
        String[] logs = new File(StorageUtil.getLogDir()).list((dir, name) -> name.startsWith("Logcat_" + app.getPackageName()));
        assertEquals(1, logs.length);
    }

    private void runsAs(String processName) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(processName, Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
    }
}
