package app.log;

import android.util.Log;
import java.util.Iterator;
import java.util.List;

// scaffold twin: signature only; the real class is in pending/ (another part)
public abstract class Logger {
    public static boolean isEnabled() { return false; }
    public static void setEnabled(boolean isEnable) {  }
    public static void debug(String tag, Object... msg) {  }
    public static void info(String tag, Object... msg) {  }
    public static void warn(String tag, Object... msg) {  }
    public static void error(String tag, Object... msg) {  }
    public static void verbose(String tag, Object... msg) {  }
    public static void logBytesWithPrefix(String tag, String prefix, byte[] bs) {  }
    public static void logBytes(String tag, byte[] bs) {  }
}
