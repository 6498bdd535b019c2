package com.google.mlkit.vision.text;

/**
 * Stand-in for ML Kit's text recognition entry point (com.google.mlkit:text-recognition is not served here):
 * the same recognizer for every script (see {@link TextRecognizer}).
 */
public class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer();
    }
}
