/*
 * Copies logcat output into a log file on a background thread. getInstance gives one shared
 * recorder that holds the process id. start creates a LogcatWriter for StorageUtil's log directory
 * when none exists and starts it; stop asks the writer to finish and drops it, so the next start
 * opens a new file. The writer runs the logcat command, appends each non-empty line to its file,
 * and closes the process, the reader and the file when reading ends.
 */
package app.log;

import android.text.TextUtils;

import com.raldarex.common.utils.StorageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatRecorder {

    public static LogcatRecorder instance = null;
    public LogcatWriter writer = null;
    /**
     * This flag only follows start and stop calls. It is separate from the writer's own running
     * flag and does not show whether the thread is still alive.
     */
    public boolean running = false;
    public int pid;

    public LogcatRecorder() {
        pid = android.os.Process.myPid();
    }

    public static LogcatRecorder getInstance() {
        if (instance == null) {
            synchronized (LogcatRecorder.class) {
                if (instance == null) {
                    instance = new LogcatRecorder();
                }
            }
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * A Thread can be started only once, so start must not be called again before stop. stop
     * clears writer, which lets the next call build a fresh one.
     */
    public void start(String name) {
        running = true;
        if (writer == null) {
            writer = new LogcatWriter(pid, StorageUtil.getLogDir(), name);
        }
        writer.start();
    }

    public void stop() {
        running = false;
        if (writer != null) {
            // The writer thread may still run briefly after this returns.
            writer.requestStop();
            writer = null;
        }
    }

    public abstract static class TimestampFormat {
        /**
         * Builds a new formatter on every call, using the default locale, and returns a
         * 15-character stamp in the form yyyyMMdd_HHmmss.
         */
        public static String formatTimestamp() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date curDate = new Date(System.currentTimeMillis());
            return sdf.format(curDate);
        }
    }

    public class LogcatWriter extends Thread {
        public Process process;
        public BufferedReader reader = null;
        public boolean running = true;
        public FileOutputStream output = null;
        public String command;
        public int pid;
        public String tag;

        public LogcatWriter(int pid, String dir, String name) {
            // Colons in the name become dashes, so the name main:svc gives a file called
            // Logcat_main-svc followed by the stamp and .log.
            tag = name.replace(":", "-");
            this.pid = pid;
            try {
                output = new FileOutputStream(new File(dir, "Logcat_" + tag
                        + TimestampFormat.formatTimestamp() + ".log"));
            } catch (FileNotFoundException e1) {
                // If the file cannot be opened, output stays null, and run still reads logcat but
                // throws the lines away.
                e1.printStackTrace();
            }
            command = "logcat -v time |grep " + this.pid;
        }

        public void requestStop() {
            running = false;
        }

        @Override
        public void run() {
            try {
                process = Runtime.getRuntime().exec(command);
                reader = new BufferedReader(new InputStreamReader(
                        process.getInputStream()), 1024);
                String line;
                // running is checked before each blocking readLine, so a stop request takes effect
                // only after the next line arrives or the stream ends.
                while (running && (line = reader.readLine()) != null) {
                    if (TextUtils.isEmpty(line))
                        continue;
                    if (output != null) {
                        // readLine strips the line break, so it is added back before writing.
                        line += "\n";
                        output.write(line.getBytes());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block destroys the process, closes the reader and the file, and
                // resets each to null, whether reading ended normally or by an IOException.
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    output = null;
                }
            }
        }
    }
}
