package app.log;



/** Twin of Logger (signatures only, until its part lands). */
public abstract class Logger {
    public static void debug(String tag, Object... msg) {  }
    public static void info(String tag, Object... msg) {  }
    public static void warn(String tag, Object... msg) {  }
    public static void error(String tag, Object... msg) {  }
}
