package app.log;

/** Scaffold twin of P1's app.log.Logger (pending/): signatures only, until the real class lands. */
public class Logger {
    public static void debug(String tag, Object... msg) {
    }

    public static void info(String tag, Object... msg) {
    }

    public static void warn(String tag, Object... msg) {
    }

    public static void error(String tag, Object... msg) {
    }

    public static void verbose(String tag, Object... msg) {
    }
}
