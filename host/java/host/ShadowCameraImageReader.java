package host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.view.CameraController;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.ByteBuffer;

/**
 * The camera's frames for the Camera2 API (the OCR scanner's image reader). Robolectric's camera shadows open
 * a camera but make no frames, so the host plays the camera as the CameraX stand-in in stubs/ does: while a
 * frame listener is set on a reader and the picture the user put at {@code <app files>/camera/picture.png}
 * exists, the picture goes to the listener as a frame every 500 ms. The picture is what the phone held
 * upright sees; the sensor's frame is that picture turned a quarter to the left and scaled to the reader's
 * size, and its first plane is the luminance (Y) the decoder reads. Registered in robolectric.properties.
 */
@Implements(value = ImageReader.class, isInAndroidSdk = false)
public class ShadowCameraImageReader extends ShadowImageReader {
    private static final long FRAME_MILLIS = 500;

    @RealObject
    private ImageReader reader;
    private Handler frames;
    private Runnable frame;

    @Implementation
    protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
        stop();
        if (listener == null) {
            return;
        }
        frames = handler != null ? handler : new Handler(Looper.getMainLooper());
        frame = new Runnable() {
            @Override
            public void run() {
                if (picture().isFile()) {
                    listener.onImageAvailable(reader);
                }
                frames.postDelayed(this, FRAME_MILLIS);
            }
        };
        frames.postDelayed(frame, FRAME_MILLIS);
    }

    @Implementation
    protected Image acquireLatestImage() {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(picture().toPath());
        } catch (IOException e) {
            return null;
        }
        Bitmap upright = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return upright == null ? null : new Frame(reader.getWidth(), reader.getHeight(), luminance(upright));
    }

    @Implementation
    protected Image acquireNextImage() {
        return acquireLatestImage();
    }

    @Implementation
    @Override
    protected void close() {
        stop();
        super.close();
    }

    private void stop() {
        if (frames != null) {
            frames.removeCallbacks(frame);
            frames = null;
        }
    }

    private static File picture() {
        return CameraController.pictureFile(RuntimeEnvironment.getApplication());
    }

    /** The sensor's luminance: frame point (x, y) shows the upright picture's point (h - 1 - y, x), scaled. */
    private byte[] luminance(Bitmap upright) {
        int w = reader.getWidth();
        int h = reader.getHeight();
        int pw = upright.getWidth();
        int ph = upright.getHeight();
        int[] pixels = new int[pw * ph];
        upright.getPixels(pixels, 0, pw, 0, 0, pw, ph);
        byte[] y = new byte[w * h];
        for (int fy = 0; fy < h; fy++) {
            int ux = (h - 1 - fy) * pw / h;
            for (int fx = 0; fx < w; fx++) {
                int c = pixels[(fx * ph / w) * pw + ux];
                y[fy * w + fx] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
        }
        return y;
    }

    /** One frame: its luminance plane first, then the (grey) chroma planes. */
    private static final class Frame extends Image {
        private final int width;
        private final int height;
        private final Plane[] planes;

        Frame(int width, int height, byte[] luminance) {
            this.width = width;
            this.height = height;
            byte[] chroma = new byte[width * height / 4];
            java.util.Arrays.fill(chroma, (byte) 128);
            planes = new Plane[]{new FramePlane(luminance, width), new FramePlane(chroma, width / 2), new FramePlane(chroma.clone(), width / 2)};
        }

        @Override
        public int getFormat() {
            return android.graphics.ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return System.nanoTime();
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
        }
    }

    private static final class FramePlane extends Image.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;

        FramePlane(byte[] bytes, int rowStride) {
            this.buffer = ByteBuffer.wrap(bytes);
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
