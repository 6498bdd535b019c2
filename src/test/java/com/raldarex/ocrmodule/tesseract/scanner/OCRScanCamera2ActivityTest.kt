package com.raldarex.ocrmodule.tesseract.scanner

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.widget.EditText
import androidx.camera.view.CameraController
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.raldarex.ocrmodule.R
import com.raldarex.ocrmodule.tesseract.scanner.view.ImageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.io.File
import java.time.Duration

/**
 * The OCR scan screens: the phone's back camera sees the picture the user put in place; a VIN under
 * the finder frame is read, shown for checking and given back to the caller; one outside the frame
 * is not read.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OCRScanCamera2ActivityTest {
    private val vin = "LSVAU2180N2183294"
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun backCamera() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    }

    @Test
    fun vinUnderTheFrameIsReadConfirmedAndGivenBack() {
        picture(0.5f)
        val activity = Robolectric.buildActivity(OCRScanCamera2Activity::class.java).setup().get()
        val dialog = waitForResult(activity)!!
        assertEquals(vin, dialog.requireView().findViewById<EditText>(R.id.image_dialog_textView).text.toString())
        dialog.requireView().findViewById<android.view.View>(R.id.btn_ok).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(vin, shadowOf(activity).resultIntent.getStringExtra("OCR_RESULT"))
    }

    @Test
    fun vinOutsideTheFrameIsNotRead() {
        picture(0.15f)
        val activity = Robolectric.buildActivity(OCRScanCamera2Activity::class.java).setup().get()
        assertNull(waitForResult(activity))
    }

    /** An upright picture (9:16, as the phone is held) with the VIN's barcode across it at [at] of its height. */
    private fun picture(at: Float) {
        val bitmap = Bitmap.createBitmap(900, 1600, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val matrix = MultiFormatWriter().encode(vin, BarcodeFormat.CODE_128, 720, 120)
        val top = (1600 * at).toInt() - 60
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            if (matrix.get(x, y)) bitmap.setPixel(90 + x, top + y, Color.BLACK)
        }
        val file = File(app.filesDir, CameraController.PICTURE)
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun waitForResult(activity: OCRScanCamera2Activity): ImageDialog? {
        repeat(80) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            (activity.supportFragmentManager.findFragmentByTag("ocr_result") as ImageDialog?)?.let { return it }
            Thread.sleep(30)
        }
        return null
    }
}
