/*
 * Static wrappers around android.util.Log that drop a message when logging is switched off or its
 * priority is below minLevel. The level-named methods and the SQL, list and byte helpers all reach
 * either printLog or a direct Log.println after these same two checks. enabled and minLevel are
 * shared static state that every call reads, so changing them affects all callers at once.
 */
package app.log;

import android.util.Log;

import com.raldarex.common.utils.ByteUtils;

import java.util.Iterator;
import java.util.List;

public abstract class Logger {
    /**
     * Compared with Android priorities, which run from VERBOSE (2) to ERROR (6). The default of 0
     * lets every level through; setting Log.INFO (4) drops debug and verbose messages.
     */
    public static int minLevel;
    public static boolean enabled = true;
    public static long startTime = 0;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void printLog(int priority, Throwable e, String tag,
                                 Object... info) {
        if (!enabled) {
            return;
        }
        if (priority < minLevel) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // When a throwable is given, info is ignored and the message is e's message, a newline,
        // and then its stack trace.
        if (e == null) {
            if (info != null && info.length > 0) {
                for (Object obj : info) {
                    // Arguments are joined with no separator, so debug(tag, "n=", 5) logs n=5, and
                    // a null element prints as null.
                    sb.append(String.valueOf(obj));
                }
            }
        } else {
            sb.append(String.format("%1$s\n%2$s", e.getMessage(), Log.getStackTraceString(e)));
        }

        Log.println(priority, tag, sb.toString());
    }

    public static void setEnabled(boolean isEnable) {
        new StringBuilder().append("setPrintLog: ").append(isEnable);
        enabled = isEnable;
    }

    public static void debug(String tag, Object... msg) {
        printLog(Log.DEBUG, null, tag, msg);
    }

    public static void info(String tag, Object... msg) {
        printLog(Log.INFO, null, tag, msg);
    }

    public static void warn(String tag, Object... msg) {
        printLog(Log.WARN, null, tag, msg);
    }

    public static void error(String tag, Object... msg) {
        printLog(Log.ERROR, null, tag, msg);
    }

    public static void verbose(String tag, Object... msg) {
        printLog(Log.VERBOSE, null, tag, msg);
    }

    public static void setMinLevel(int level) {
        minLevel = level;
    }

    public static void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    public static void debugSql(String log, String sql) {
        // debugSql("query", "SELECT 1") logs [query]SELECT 1 under the tag SQLLOG at debug
        // priority.
        debug("SQLLOG", "[" + log + "]" + sql);
    }

    public static void infoSql(String log, String sql) {
        info("SQLLOG", "[" + log + "]" + sql);
    }

    public static void verboseSql(String log, String sql) {
        verbose("SQLLOG", "[" + log + "]" + sql);
    }

    public static void errorSql(String log, String sql) {
        error("SQLLOG", "[" + log + "]" + sql);
    }

    public static void logList(String tag, String prefix, List dataList) {
        // A null or empty list produces a single info line instead of one line per element.
        if (dataList == null || dataList.size() <= 0) {
            Logger.info(tag, prefix + "dataList is null or datalist size <=0 !");
            return;
        }
        Iterator<?> datas = dataList.iterator();
        while (datas != null && datas.hasNext()) {
            Object obj = datas.next();
            Logger.info(tag, prefix + " " + obj);
        }
    }


    public static void logBytesWithPrefix(String tag, String prefix, byte[] bs) {
        if (!enabled) {
            return;
        }

        // Byte dumps always use VERBOSE priority, so any minLevel above VERBOSE suppresses them.
        int priority = Log.VERBOSE;
        if (priority < minLevel) {
            return;
        }

        // A null array is reported with size 0, and the hex text uses a single space as its
        // separator.
        Log.println(priority, tag, prefix + "[size=" + ((bs == null) ? 0 : bs.length) + "]:"
                + ByteUtils.bytesToHex(bs, " "));
    }

    public static void logBytes(String tag, byte[] bs) {
        logBytesWithPrefix(tag, "", bs);
    }

    public static final void logStackTrace(Thread t) {
        if (t == null) {
            return;
        }
        try {
            int n = t.getStackTrace().length;
            for (int i = 3; i < n && i < 6; i++) {
                new StringBuilder().append(t.getStackTrace()[i].getFileName())
                        .append("(").append(t.getStackTrace()[i].getLineNumber())
                        .append("):").append(t.getStackTrace()[i].getMethodName());
            }

        } catch (Exception e) {
            // Any failure while reading the frames is logged at error priority under the tag
            // FXLog.
            Log.e("FXLog", "printLine: " + e.toString());
        }
    }
}
