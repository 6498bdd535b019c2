package androidx.camera.core;

/** Stand-in for CameraX's ImageInfo (not served here): the rotation of a frame. */
public interface ImageInfo {
    int getRotationDegrees();
}
