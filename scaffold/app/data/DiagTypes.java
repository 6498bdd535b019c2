package app.data;

/** Scaffold twin of pending/app/data/DiagTypes.java (part P5): signatures only. */
public class DiagTypes {
    public static boolean isSupported(String tag) { return false; }
}
