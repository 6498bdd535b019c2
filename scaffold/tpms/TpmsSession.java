// Scaffold twin of pending/tpms/TpmsSession.java (part P3): signatures only.
package tpms;

public class TpmsSession {
    public String readStatus() { return null; }
}
