package recognitionconfig;

/** Stand-in for the text recognizer's settings (see recognition.OcrRecognizer); the scanner takes the defaults. */
public final class RecognizerConfig {
    private RecognizerConfig() {
    }

    public static final class Builder {
        public RecognizerConfig build() {
            return new RecognizerConfig();
        }
    }
}
