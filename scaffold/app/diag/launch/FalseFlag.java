package app.diag.launch;

// Signature-only twin of FalseFlag (P8, pending); deleted when the real class lands.
public final class FalseFlag {
    public static final FalseFlag instance = new FalseFlag();

    public final boolean isEnabled() { return false; }
}
