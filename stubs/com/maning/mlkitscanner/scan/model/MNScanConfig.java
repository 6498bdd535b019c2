package com.maning.mlkitscanner.scan.model;

import com.maning.mlkitscanner.scan.callback.MNCustomViewBindCallback;

import java.io.Serializable;

/**
 * Stand-in for the scanner library's scan page settings (only the setters its callers use). The stand-in
 * page uses the animations and the caller's own view; the look settings are kept as given.
 */
public class MNScanConfig implements Serializable {
    public static MNCustomViewBindCallback mCustomViewBindCallback;

    public enum LaserStyle {
        Line,
        Grid,
    }

    private final Builder builder;

    private MNScanConfig(Builder builder) {
        this.builder = builder;
    }

    public int getActivityOpenAnime() {
        return builder.activityOpenAnime;
    }

    public int getActivityExitAnime() {
        return builder.activityExitAnime;
    }

    public int getCustomShadeViewLayoutID() {
        return builder.customShadeViewLayoutID;
    }

    public boolean isShowLightController() {
        return builder.showLightController;
    }

    public static class Builder implements Serializable {
        private boolean showPhotoAlbum = true;
        private boolean showBeep = true;
        private boolean showVibrate = true;
        private boolean showLightController = true;
        private int activityOpenAnime = android.R.anim.fade_in;
        private int activityExitAnime = android.R.anim.fade_out;
        private String scanHintText;
        private int scanHintTextSize;
        private String scanColor;
        private boolean supportZoom = true;
        private LaserStyle laserStyle = LaserStyle.Line;
        private String bgColor;
        private int gridScanLineColumn;
        private int gridScanLineHeight;
        private boolean fullScreenScan = true;
        private int[] resultPoint;
        private String[] resultPointColors;
        private String statusBarColor;
        private boolean statusBarDarkMode;
        private float scanFrameSizeScale;
        private int customShadeViewLayoutID;

        public MNScanConfig builder() {
            return new MNScanConfig(this);
        }

        public Builder isShowVibrate(boolean show) {
            showVibrate = show;
            return this;
        }

        public Builder isShowBeep(boolean show) {
            showBeep = show;
            return this;
        }

        public Builder isShowPhotoAlbum(boolean show) {
            showPhotoAlbum = show;
            return this;
        }

        public Builder isShowLightController(boolean show) {
            showLightController = show;
            return this;
        }

        public Builder setActivityOpenAnime(int anime) {
            activityOpenAnime = anime;
            return this;
        }

        public Builder setActivityExitAnime(int anime) {
            activityExitAnime = anime;
            return this;
        }

        public Builder setScanHintText(String text) {
            scanHintText = text;
            return this;
        }

        public Builder setScanHintTextSize(int size) {
            scanHintTextSize = size;
            return this;
        }

        public Builder setScanColor(String color) {
            scanColor = color;
            return this;
        }

        public Builder setSupportZoom(boolean support) {
            supportZoom = support;
            return this;
        }

        public Builder setLaserStyle(LaserStyle style) {
            laserStyle = style;
            return this;
        }

        public Builder setBgColor(String color) {
            bgColor = color;
            return this;
        }

        public Builder setGridScanLineColumn(int column) {
            gridScanLineColumn = column;
            return this;
        }

        public Builder setGridScanLineHeight(int height) {
            gridScanLineHeight = height;
            return this;
        }

        public Builder setFullScreenScan(boolean fullScreen) {
            fullScreenScan = fullScreen;
            return this;
        }

        public Builder setResultPointConfigs(int size, int corners, int strokeWidth, String strokeColor, String color) {
            resultPoint = new int[]{size, corners, strokeWidth};
            resultPointColors = new String[]{strokeColor, color};
            return this;
        }

        public Builder setStatusBarConfigs(String color, boolean darkMode) {
            statusBarColor = color;
            statusBarDarkMode = darkMode;
            return this;
        }

        public Builder setScanFrameSizeScale(float scale) {
            scanFrameSizeScale = scale;
            return this;
        }

        public Builder setCustomShadeViewLayoutID(int layoutId, MNCustomViewBindCallback callback) {
            customShadeViewLayoutID = layoutId;
            mCustomViewBindCallback = callback;
            return this;
        }
    }
}
