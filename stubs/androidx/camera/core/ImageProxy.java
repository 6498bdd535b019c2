package androidx.camera.core;

import android.graphics.Bitmap;

/** Stand-in for CameraX's ImageProxy (androidx.camera:camera-core, not served here): one camera frame. */
public interface ImageProxy extends AutoCloseable {
    ImageInfo getImageInfo();

    Bitmap toBitmap();

    @Override
    void close();
}
