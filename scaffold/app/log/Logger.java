package app.log;

import java.util.List;

/** Scaffold twin of pending/app/log/Logger.java (part P1): signatures only. */
public class Logger {
    public static void debug(String tag, Object... msg) {}
    public static void info(String tag, Object... msg) {}
    public static void error(String tag, Object... msg) {}
    public static void e(String tag, Object... msg) {}
    public static void debugSql(String log, String sql) {}
    public static void infoSql(String log, String sql) {}
    public static void verboseSql(String log, String sql) {}
    public static void errorSql(String log, String sql) {}
    public static void logList(String tag, String prefix, List dataList) {}
}
