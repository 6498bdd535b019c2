package androidx.camera.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.camera.core.MeteringPointFactory;

/** Stand-in for CameraX's PreviewView (androidx.camera:camera-view, not served here): the preview area a controller is shown in. */
public class PreviewView extends FrameLayout {
    private CameraController controller;

    public PreviewView(Context context) {
        super(context);
    }

    public CameraController getController() {
        return controller;
    }

    public void setController(CameraController controller) {
        this.controller = controller;
    }

    public MeteringPointFactory getMeteringPointFactory() {
        return new MeteringPointFactory(getWidth(), getHeight());
    }
}
