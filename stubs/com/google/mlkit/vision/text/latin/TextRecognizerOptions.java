package com.google.mlkit.vision.text.latin;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

/** Stand-in for ML Kit's Latin-script recognizer options (see com.google.mlkit.vision.text.TextRecognition). */
public class TextRecognizerOptions implements TextRecognizerOptionsInterface {
    public static class Builder {
        public TextRecognizerOptions build() {
            return new TextRecognizerOptions();
        }
    }
}
