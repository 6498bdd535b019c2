package com.maning.mlkitscanner.scan;

import android.app.Activity;
import android.content.Intent;

import com.maning.mlkitscanner.scan.callback.act.MNScanCallback;
import com.maning.mlkitscanner.scan.model.MNScanConfig;
import com.maning.mlkitscanner.scan.ui.ScanPreviewActivity;

/**
 * Stand-in for the ML Kit scanner library's entry point (com.maning.mlkitscanner, not served here): it opens
 * the scan page, {@link ScanPreviewActivity}, which reads the code from the camera stand-in's picture through
 * zxing and hands the result to the caller's callback.
 */
public class MNScanManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCLE = 2;
    public static final String INTENT_KEY_RESULT_SUCCESS = "INTENT_KEY_RESULT_SUCCESS";
    public static final String INTENT_KEY_CONFIG_MODEL = "INTENT_KEY_CONFIG_MODEL";

    public static void startScan(Activity activity, MNScanConfig config, MNScanCallback callback) {
        ScanPreviewActivity.start(activity, config, callback);
        activity.overridePendingTransition(config.getActivityOpenAnime(), android.R.anim.fade_out);
    }

    public static void closeScanPage() {
        ScanPreviewActivity.closeScanPage();
    }

    public static void openAlbumPage() {
        ScanPreviewActivity.openAlbumPage();
    }

    public static void openScanLight() {
        ScanPreviewActivity.setLight(true);
    }

    public static void closeScanLight() {
        ScanPreviewActivity.setLight(false);
    }

    public static boolean isLightOn() {
        return ScanPreviewActivity.isLightOn();
    }
}
