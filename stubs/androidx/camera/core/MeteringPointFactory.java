package androidx.camera.core;

/** Stand-in for CameraX's MeteringPointFactory (not served here): view coordinates to a metering point. */
public class MeteringPointFactory {
    private final float width;
    private final float height;

    public MeteringPointFactory(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public final MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint(width > 0 ? x / width : 0f, height > 0 ? y / height : 0f);
    }
}
