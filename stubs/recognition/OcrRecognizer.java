package recognition;

import android.graphics.Bitmap;

import com.baidu.paddle.lite.demo.ocr.Predictor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the on-device text recognizer the OCR scanner falls back to when its Paddle model does not
 * load (a native engine, not served here). Like the Paddle stand-in it has no text model: it reads the text
 * a picture carries as a barcode or QR code, through {@link Predictor}'s zxing reader, one picture at a time.
 */
public class OcrRecognizer {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public Task recognizeAsync(Bitmap image, int rotation) {
        Task task = new Task();
        worker.execute(() -> {
            Predictor reader = new Predictor();
            reader.init(null, null, null, null, 1, null, null, null, null, null, 0f);
            reader.setInputImage(image);
            task.result = new Result(reader.runModel() ? reader.outputResult() : "");
        });
        return task;
    }

    public void close() {
        worker.shutdownNow();
    }

    /** A recognition under way: done once its result is there. */
    public static final class Task {
        private volatile Result result;

        public boolean isDone() {
            return result != null;
        }

        public Result getResult() {
            return result;
        }
    }

    /** The text read from a picture. */
    public static final class Result {
        private final String text;

        Result(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
