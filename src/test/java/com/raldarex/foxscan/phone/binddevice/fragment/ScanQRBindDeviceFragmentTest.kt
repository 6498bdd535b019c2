package com.raldarex.foxscan.phone.binddevice.fragment

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.camera.view.CameraController
import app.error.ErrorCodeMessages
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.maning.mlkitscanner.scan.ui.ScanPreviewActivity
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.ToastText
import com.raldarex.foxscan.phone.binddevice.activity.ActivateBindingDeviceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import vendorserver.ServerSetting
import vendorserver.VendorServer
import java.io.File
import java.time.Duration

/**
 * The QR tab of activation: the serial number read from the camera's picture goes to the
 * activation, which the server stand-in refuses; a code of another device is refused on the phone.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanQRBindDeviceFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private var server: VendorServer? = null

    @After
    fun tearDown() {
        server?.stop()
        ServerSetting.clear()
    }

    @Test
    fun scannedSerialGoesToActivationAndTheRefusalIsShown() {
        server = ServerSetting.standIn(tmp.newFolder("files"))
        ServerSetting.signIn(server, "driver@example.com", "Secret123")
        picture("i200Q7W8E9R0T")
        val activity = scan()
        val refused = ErrorCodeMessages.getInstance().getMessage(activity, VendorServer.REFUSED)
        assertEquals(refused, waitForToast(refused))
        assertNotEquals("i200Q7W8E9R0T", SerialNumberUtil.getBindSerialNumber())
    }

    @Test
    fun aSerialNumberOfAnotherDeviceIsRefusedOnThePhone() {
        picture("AB12CD34EF567")
        val activity = scan()
        val wrongDevice = activity.getString(R.string.mine_product_register_product_failed_4)
        assertEquals(wrongDevice, waitForToast(wrongDevice))
    }

    /** Opens the QR tab, taps scan and runs the scan page it opens. */
    private fun scan(): ActivateBindingDeviceActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(ActivateBindingDeviceActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.fragments[0].requireView().findViewById<View>(R.id.toScanCodeBtn).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(ScanPreviewActivity::class.java.name, page.component!!.className)
        Robolectric.buildActivity(ScanPreviewActivity::class.java, page).setup()
        return activity
    }

    private fun picture(text: String) {
        val bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            if (matrix.get(x, y)) bitmap.setPixel(100 + x, 100 + y, Color.BLACK)
        }
        val file = File(app.filesDir, CameraController.PICTURE)
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun waitForToast(expected: String): String? {
        for (i in 0 until 300) {
            if (expected == ToastText.latest()) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return ToastText.latest()
    }
}
