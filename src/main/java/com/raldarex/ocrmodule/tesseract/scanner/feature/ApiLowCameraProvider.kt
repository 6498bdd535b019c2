/*
 * Satisfies ICameraProvider for the legacy Camera type without backing it with a device. Each
 * override throws UnsupportedOperationException, so a caller that selects this provider fails on
 * its first call, whether that is init, getCamera or release.
 */
package com.raldarex.ocrmodule.tesseract.scanner.feature

import android.hardware.Camera
import android.media.CamcorderProfile
import android.view.SurfaceView
import com.raldarex.ocrmodule.tesseract.scanner.impl.ICameraProvider
import com.raldarex.ocrmodule.tesseract.scanner.view.ScannerFinderView

/**
 * Camera provider for the legacy android.hardware.Camera API; every operation is unsupported.
 */
class ApiLowCameraProvider : ICameraProvider<Camera> {
    /**
     * init rejects the surface before anything is opened, so no preview, flash or photo state is
     * ever set up here.
     */
    override fun init(surfaceView: SurfaceView) {
        throw UnsupportedOperationException()
    }

    /**
     * Reading the camera throws too; there is never a Camera instance to return.
     */
    override fun getCamera(): Camera = throw UnsupportedOperationException()

    override fun setFlash(enable: Boolean) {
        throw UnsupportedOperationException()
    }

    override fun getFlashMode(): Int = throw UnsupportedOperationException()
    override fun getRecommendProfile(): CamcorderProfile = throw UnsupportedOperationException()

    override fun startPreView() {
        throw UnsupportedOperationException()
    }

    override fun stopPreview() {
        throw UnsupportedOperationException()
    }

    override fun takePhoto() {
        throw UnsupportedOperationException()
    }

    override fun setScannerRect(scannerView: ScannerFinderView) {
        throw UnsupportedOperationException()
    }

    /**
     * release throws as well, so cleanup code that calls it unconditionally also ends in an
     * exception.
     */
    override fun release() {
        throw UnsupportedOperationException()
    }
}
