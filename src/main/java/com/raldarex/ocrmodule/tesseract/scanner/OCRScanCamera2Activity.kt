package com.raldarex.ocrmodule.tesseract.scanner

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType
import com.raldarex.ocrmodule.R
import com.raldarex.ocrmodule.tesseract.scanner.impl.ICameraProvider
import com.raldarex.ocrmodule.tesseract.scanner.utils.Tools
import com.raldarex.ocrmodule.tesseract.scanner.view.ImageDialog
import com.raldarex.ocrmodule.tesseract.scanner.view.ScannerFinderView

/**
 * The VIN scanner: the camera's preview with the finder frame over it; the decoder reads the text
 * (or, in barcode mode, the code) under the frame. A VIN read is shown with its picture for the
 * user to check and correct; confirmed, it goes back to the caller as the "OCR_RESULT" extra.
 */
open class OCRScanCamera2Activity : AppCompatActivity() {
    /** Set while a result is shown or given back: the camera's frames are dropped meanwhile. */
    @Volatile
    var state = false

    /** Barcode mode: the frame is read for a CODE 39, CODE 128 or QR code instead of text. */
    @Volatile
    var isQRCode = false

    private lateinit var cameraProvider: ICameraProvider<Any>
    private var flashOn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr_scan_camera2)
        cameraProvider = CameraProvideFactory(this).getCameraProvider()
        cameraProvider.init(findViewById<SurfaceView>(R.id.surface_view))
        cameraProvider.setScannerRect(findViewById<ScannerFinderView>(R.id.finder_view))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_scan_light).setOnClickListener {
            flashOn = !flashOn
            cameraProvider.setFlash(flashOn)
        }
        findViewById<View>(R.id.btn_scan_mode).setOnClickListener { isQRCode = !isQRCode }
    }

    override fun onResume() {
        super.onResume()
        cameraProvider.startPreView()
    }

    override fun onPause() {
        cameraProvider.stopPreview()
        super.onPause()
    }

    override fun onDestroy() {
        cameraProvider.release()
        super.onDestroy()
    }

    /** Called by the decoder (on its own thread) with what it read. */
    fun handleDecode(result: Result) {
        state = true
        runOnUiThread {
            val dialog = ImageDialog()
                .addBitmap(result.resultMetadata?.get(ResultMetadataType.OTHER) as? Bitmap)
                .setTitle(result.text, !Tools.isVIN(result.text))
            dialog.setOnKeyClickListener(object : ImageDialog.IOnKeyClickListener {
                override fun onClickOk(text: String) {
                    dialog.dismiss()
                    setResult(RESULT_OK, Intent().putExtra("OCR_RESULT", text))
                    finish()
                }

                override fun onClickCancel() {
                    dialog.dismiss()
                    state = false
                }
            })
            dialog.show(supportFragmentManager, "ocr_result")
        }
    }
}
