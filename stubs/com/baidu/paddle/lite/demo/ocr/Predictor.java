package com.baidu.paddle.lite.demo.ocr;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the Paddle-Lite OCR demo's Predictor (native engine and models, not served here). It has no
 * text model: it reads the text a picture carries as a barcode or QR code (for example a VIN), through zxing.
 * A picture without one gives an empty result.
 */
public class Predictor {
    private boolean loaded;
    private Bitmap inputImage;
    private String outputResult = "";

    public boolean init(Context appCtx, String language, String modelPath, String labelPath, int cpuThreadNum,
                        String cpuPowerMode, String inputColorFormat, long[] inputShape, float[] inputMean,
                        float[] inputStd, float scoreThreshold) {
        loaded = true;
        return true;
    }

    public void setInputImage(Bitmap image) {
        inputImage = image;
    }

    public boolean runModel() {
        if (!loaded || inputImage == null) {
            return false;
        }
        outputResult = read(inputImage);
        return true;
    }

    public void releaseModel() {
        loaded = false;
        inputImage = null;
    }

    public String outputResult() {
        return outputResult;
    }

    public Bitmap outputImage() {
        return inputImage;
    }

    private static String read(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return "";
        }
    }
}
