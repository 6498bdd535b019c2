package androidx.camera.core;

/** Stand-in for CameraX's ImageAnalysis (not served here): the analyzer that takes each frame. */
public final class ImageAnalysis {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    private ImageAnalysis() {
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
