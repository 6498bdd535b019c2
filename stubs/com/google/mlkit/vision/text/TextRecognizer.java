package com.google.mlkit.vision.text;

import android.graphics.Bitmap;

import com.baidu.paddle.lite.demo.ocr.Predictor;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for ML Kit's text recognizer (see {@link TextRecognition}). It has no text model: like the Paddle
 * OCR stand-in it reads the text a picture carries as a barcode or QR code, through zxing, on a worker
 * thread; a picture without one gives empty text.
 */
public class TextRecognizer {
    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    TextRecognizer() {
    }

    public Task<Text> process(Bitmap bitmap, int rotationDegrees) {
        return Tasks.call(WORKER, () -> {
            Predictor reader = new Predictor();
            reader.init(null, null, null, null, 1, null, null, null, null, null, 0f);
            reader.setInputImage(bitmap);
            return new Text(reader.runModel() ? reader.outputResult() : "");
        });
    }
}
