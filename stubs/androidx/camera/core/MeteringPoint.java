package androidx.camera.core;

/** Stand-in for CameraX's MeteringPoint (not served here): a point of the preview, as fractions of its size. */
public class MeteringPoint {
    private final float x;
    private final float y;

    public MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
