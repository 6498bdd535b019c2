package recognition;

import recognitionconfig.RecognizerConfig;

/** Stand-in for the text recognizer's factory (see {@link OcrRecognizer}). */
public final class RecognizerFactory {
    private RecognizerFactory() {
    }

    public static OcrRecognizer create(RecognizerConfig config) {
        return new OcrRecognizer();
    }
}
