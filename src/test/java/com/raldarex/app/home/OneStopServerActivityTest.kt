package com.raldarex.app.home

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.databinding.FragmentOneStopServiceBinding
import app.databinding.OneStopServerHomeBinding
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.foxscan.phone.R
import com.raldarex.ocrmodule.tesseract.scanner.ShadowOCRHelper
import host.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSettings
import vendorserver.ServerSetting
import vendorserver.VendorServer
import java.io.File
import java.time.Duration

/**
 * Remote support: the ID the remote-control app shows is read from the screen capture, and
 * with the problem picked and the contact given the request goes to the help robot; with no one on
 * duty the status window says the request is kept. The window goes once the request has ended or
 * the user is back on the page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OneStopServerActivityTest {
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
    fun theIdOnTheScreenAndTheProblemGoToTheHelpRobot() {
        val server = ServerSetting.standIn(tmp.newFolder("files")).also { server = it }
        askForHelp(server)

        val kept = app.getString(R.string.one_stop_state_busy)
        awaitWindow(kept)
        val request = server.helpRequests.single()
        assertEquals("1234567890", request["identificationCode"])
        assertEquals("driver@example.com", request["telephone"])
        assertEquals(app.getString(R.string.feedback_read_vin_error), request["problemDescription"])
        assertEquals("i200Q7W8E9R0T", request["serialNumber"])
        assertTrue(Host.screenLines().toString(), Host.screenLines().any { it.endsWith(kept) })
        // the request has ended: once read, the window leaves the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(Host.screenLines().toString(), Host.screenLines().any { it.endsWith(kept) })
    }

    /** An engineer is on duty: back on the page from the remote-control app, the request is given up and its window goes. */
    @Test
    fun comingBackToThePageTakesTheStatusWindowAway() {
        val files = tmp.newFolder("files")
        File(files, "helpdesk.txt").writeText("Engineer Lee\n")
        val screen = askForHelp(ServerSetting.standIn(files).also { server = it })
        val waiting = app.getString(R.string.one_stop_state_waiting)
        awaitWindow(waiting)

        screen.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(Host.screenLines().toString(), Host.screenLines().any { it.endsWith(waiting) })
    }

    /** Signed in, the problem picked and the contact given, the user asks for live support; returns the screen. */
    private fun askForHelp(server: VendorServer): ActivityController<OneStopServerActivity> {
        ServerSetting.signIn(server, "driver@example.com", "Secret123")
        SerialNumberUtil.saveBindSerialNumber(app, "i200Q7W8E9R0T")
        ShadowSettings.setCanDrawOverlays(true)
        screenCapture("123 456 7890")

        val screen = Robolectric.buildActivity(OneStopServerActivity::class.java).setup()
        val activity = screen.get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.one_stop_server_fragment) as NavHostFragment
        val home = host.childFragmentManager.fragments.filterIsInstance<OneStopServerHomeFragment>().single()
        (home.mBinding as OneStopServerHomeBinding).titleText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val page = host.childFragmentManager.fragments.filterIsInstance<OneStopServerFragment>().single()
        val binding = page.mBinding as FragmentOneStopServiceBinding
        binding.tagFlowLayout.getChildAt(0).findViewById<View>(R.id.tv_label).performClick()
        binding.clearableEditText.setText("driver@example.com")
        binding.actionButton.performClick()
        return screen
    }

    /** Runs the app until the status window says [text]. */
    private fun awaitWindow(text: String) {
        for (i in 0 until 200) {
            if (Host.screenLines().any { it.endsWith(text) }) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The remote-control app's screen with its ID, where the capture is read (a strip below the middle). */
    private fun screenCapture(id: String) {
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val matrix = MultiFormatWriter().encode(id, BarcodeFormat.CODE_128, 700, 110)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            if (matrix.get(x, y)) bitmap.setPixel(190 + x, 960 + 170 + y, Color.BLACK)
        }
        val file = File(app.filesDir, ShadowOCRHelper.CAPTURE)
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
