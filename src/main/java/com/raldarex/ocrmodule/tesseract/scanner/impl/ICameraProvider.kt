package com.raldarex.ocrmodule.tesseract.scanner.impl

import android.media.CamcorderProfile
import android.view.SurfaceView
import com.raldarex.ocrmodule.tesseract.scanner.view.ScannerFinderView

/**
 * A camera behind the OCR scanner ([com.raldarex.ocrmodule.tesseract.scanner.CameraProvideFactory]
 * picks one): it previews into the surface view and hands its frames to the decoder, which reads
 * the part under the finder frame.
 */
interface ICameraProvider<T> {
    fun init(surfaceView: SurfaceView)

    fun getCamera(): T

    fun setFlash(flashOn: Boolean)

    fun getFlashMode(): Int

    fun getRecommendProfile(): CamcorderProfile?

    fun startPreView()

    fun stopPreview()

    fun takePhoto()

    fun setScannerRect(scannerView: ScannerFinderView)

    fun release()
}
