package com.raldarex.ocrmodule.tesseract.scanner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * The "ocr" native library's screen capture (built for Android, it does not load on the test JVM;
 * Robolectric makes System.loadLibrary a no-op for instrumented classes): the screen the capture
 * takes is the picture the user puts at {@code <app files>/screen/capture.png}; no picture, no
 * capture. Registered in robolectric.properties.
 */
@Implements(value = OCRHelper.class, isInAndroidSdk = false)
public class ShadowOCRHelper {
    public static final String CAPTURE = "screen/capture.png";

    @Implementation
    protected String captureTeamID() {
        File capture = new File(RuntimeEnvironment.getApplication().getFilesDir(), CAPTURE);
        return capture.isFile() ? capture.getPath() : null;
    }
}
