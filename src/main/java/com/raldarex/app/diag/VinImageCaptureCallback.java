/*
 * A CameraX image analyzer that passes each frame, together with the view model, ratio and
 * activity fixed at construction, to VINRecognitionActivity.analyzeFrame.
 */
package com.raldarex.app.diag;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.raldarex.app.diag.models.VinScanViewModel;

public final class VinImageCaptureCallback implements ImageAnalysis.Analyzer {

    public final VinScanViewModel model;
    public final float ratio;
    public final VINRecognitionActivity activity;

    public VinImageCaptureCallback(VinScanViewModel model, float ratio, VINRecognitionActivity activity) {
        this.model = model;
        this.ratio = ratio;
        this.activity = activity;
    }


    @Override
    public final void analyze(ImageProxy image) {
        // Nothing here closes the frame; that is left to analyzeFrame.
        VINRecognitionActivity.analyzeFrame(model, ratio, activity, image);

    }
}
