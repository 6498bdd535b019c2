package com.maning.mlkitscanner.scan.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.maning.mlkitscanner.scan.MNScanManager;
import com.maning.mlkitscanner.scan.callback.act.MNScanCallback;
import com.maning.mlkitscanner.scan.model.MNScanConfig;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the scanner library's scan page (ML Kit and CameraX, not served here). The camera is the camera
 * stand-in (the picture at {@code <app files>/camera/picture.png}); each frame is read for a QR code or barcode
 * through zxing, and the first code read goes back to the caller's callback as the library gives it (result 0,
 * the codes in {@link MNScanManager#INTENT_KEY_RESULT_SUCCESS}). The caller's own view lies over the preview.
 */
public class ScanPreviewActivity extends ComponentActivity {
    private static MNScanConfig pendingConfig;
    private static MNScanCallback pendingCallback;
    private static WeakReference<ScanPreviewActivity> current = new WeakReference<>(null);
    private static boolean lightOn;

    private MNScanConfig config;
    private MNScanCallback callback;
    private LifecycleCameraController camera;
    private boolean done;

    public static void start(Activity activity, MNScanConfig config, MNScanCallback callback) {
        pendingConfig = config;
        pendingCallback = callback;
        activity.startActivity(new Intent(activity, ScanPreviewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = pendingConfig;
        callback = pendingCallback;
        current = new WeakReference<>(this);
        lightOn = false;
        FrameLayout root = new FrameLayout(this);
        PreviewView preview = new PreviewView(this);
        root.addView(preview);
        if (config.getCustomShadeViewLayoutID() != 0) {
            View custom = LayoutInflater.from(this).inflate(config.getCustomShadeViewLayoutID(), root, false);
            root.addView(custom);
            if (MNScanConfig.mCustomViewBindCallback != null) {
                MNScanConfig.mCustomViewBindCallback.onBindView(custom);
            }
        }
        setContentView(root);
        camera = new LifecycleCameraController(this);
        camera.bindToLifecycle(this);
        preview.setController(camera);
        camera.setImageAnalysisAnalyzer(ContextCompat.getMainExecutor(this), image -> {
            String text = read(image.toBitmap());
            image.close();
            if (text != null) {
                finishWith(MNScanManager.RESULT_SUCCESS, text);
            }
        });
    }

    public static void closeScanPage() {
        ScanPreviewActivity page = current.get();
        if (page != null) {
            page.finishWith(MNScanManager.RESULT_CANCLE, null);
        }
    }

    /** The gallery: a picked picture is read like a frame. */
    public static void openAlbumPage() {
        ScanPreviewActivity page = current.get();
        if (page != null) {
            page.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
        }
    }

    public static void setLight(boolean on) {
        lightOn = on;
        ScanPreviewActivity page = current.get();
        if (page != null) {
            page.camera.enableTorch(on);
        }
    }

    public static boolean isLightOn() {
        return lightOn;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap picture = null;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            picture = BitmapFactory.decodeStream(in);
        } catch (Exception ignored) {
        }
        String text = picture == null ? null : read(picture);
        if (text != null) {
            finishWith(MNScanManager.RESULT_SUCCESS, text);
        }
    }

    @Override
    protected void onDestroy() {
        finishWith(MNScanManager.RESULT_CANCLE, null);
        super.onDestroy();
    }

    private void finishWith(int resultCode, String text) {
        if (done) {
            return;
        }
        done = true;
        Intent data = new Intent();
        if (text != null) {
            ArrayList<String> codes = new ArrayList<>();
            codes.add(text);
            data.putStringArrayListExtra(MNScanManager.INTENT_KEY_RESULT_SUCCESS, codes);
        }
        callback.onActivityResult(resultCode, data);
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, config.getActivityExitAnime());
        }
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
            return null;
        }
    }
}
