package androidx.camera.core;

/** Stand-in for CameraX's CameraControl (not served here): the picture file has no lens, so focus and torch are kept as state. */
public final class CameraControl {
    private FocusMeteringAction lastFocus;
    private boolean torch;

    public void startFocusAndMetering(FocusMeteringAction action) {
        lastFocus = action;
    }

    public void enableTorch(boolean on) {
        torch = on;
    }

    public boolean isTorchOn() {
        return torch;
    }
}
