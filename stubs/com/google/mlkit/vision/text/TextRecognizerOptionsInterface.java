package com.google.mlkit.vision.text;

/** Stand-in for ML Kit's text recognizer options (ML Kit is not served here; see {@link TextRecognition}). */
public interface TextRecognizerOptionsInterface {
}
