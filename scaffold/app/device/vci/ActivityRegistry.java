// Scaffold twin of another part's class (P3, missing ActivityRegistry): signatures only, until the real class lands.
package app.device.vci;

public final class ActivityRegistry {
    public static void setRegistered(String activityName, boolean registered) { }
}
