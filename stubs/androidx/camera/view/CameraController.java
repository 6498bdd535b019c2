package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's CameraController (not served here). The "camera" is the picture the user puts at
 * {@code <app files>/camera/picture.png} (any format BitmapFactory reads): while the camera is open, that
 * picture is handed to the image analyzer as a frame every {@link #FRAME_MILLIS} ms. No picture, no frames.
 */
public abstract class CameraController {
    public static final String PICTURE = "camera/picture.png";
    static final long FRAME_MILLIS = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    private OutputSize analysisSize;
    private int backpressure;
    private Executor analyzerExecutor;
    private ImageAnalysis.Analyzer analyzer;
    private CameraControl cameraControl;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            deliverFrame();
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    CameraController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static File pictureFile(Context context) {
        return new File(context.getFilesDir(), PICTURE);
    }

    public void setCameraSelector(CameraSelector selector) {
        cameraSelector = selector;
    }

    public void setImageAnalysisTargetSize(OutputSize size) {
        analysisSize = size;
    }

    public void setImageAnalysisBackpressureStrategy(int strategy) {
        backpressure = strategy;
    }

    public void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        this.analyzerExecutor = executor;
        this.analyzer = analyzer;
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    public void enableTorch(boolean on) {
        if (cameraControl != null) {
            cameraControl.enableTorch(on);
        }
    }

    void open() {
        if (cameraControl == null) {
            cameraControl = new CameraControl();
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    void close() {
        handler.removeCallbacks(frame);
        cameraControl = null;
    }

    private void deliverFrame() {
        Executor executor = analyzerExecutor;
        ImageAnalysis.Analyzer target = analyzer;
        File file = pictureFile(context);
        if (executor == null || target == null || !file.isFile()) {
            return;
        }
        byte[] bytes;
        try {
            bytes = java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            return;
        }
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (picture != null) {
            executor.execute(() -> target.analyze(new Frame(picture)));
        }
    }

    /** The size an output of the camera asks for, as an aspect ratio. */
    public static final class OutputSize {
        private final int aspectRatio;

        public OutputSize(int aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        public int getAspectRatio() {
            return aspectRatio;
        }
    }

    private static final class Frame implements ImageProxy {
        private final Bitmap bitmap;

        Frame(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public ImageInfo getImageInfo() {
            return () -> 0;
        }

        @Override
        public Bitmap toBitmap() {
            return bitmap;
        }

        @Override
        public void close() {
        }
    }
}
