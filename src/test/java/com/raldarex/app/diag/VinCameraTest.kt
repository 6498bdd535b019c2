package com.raldarex.app.diag

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.camera.view.CameraController
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The VIN camera screen reads the picture the camera stand-in hands it (a barcode, or none). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VinCameraTest {
    private val vin = "LSVAU2180N2183294"

    @Test
    fun vinBarcodeIsShownAndConfirmedBackToTheCaller() {
        picture(vin, BarcodeFormat.CODE_128)
        val activity = Robolectric.buildActivity(VINRecognitionActivity::class.java).setup().get()

        assertTrue(waitFor { screen().any { it == "text: $vin" } })
        assertTrue(screen().contains("text: Recognition result"))
        click("Ok")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(vin, shadowOf(activity).resultIntent.getStringExtra("OCR_RESULT"))
    }

    /** No code in the picture, or a code that holds no VIN: nothing is recognised and scanning goes on. */
    @Test
    fun pictureWithoutVinIsNotRecognised() {
        picture(null, null)
        val activity = Robolectric.buildActivity(VINRecognitionActivity::class.java).setup().get()
        assertFalse(waitFor { screen().any { it.contains("Recognition result") } })

        picture("SN 8812-330", BarcodeFormat.CODE_128)
        assertFalse(waitFor { screen().any { it.contains("Recognition result") } })
        assertFalse(activity.isFinishing)
    }

    private fun picture(text: String?, format: BarcodeFormat?) {
        val bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        if (text != null) {
            val matrix = MultiFormatWriter().encode(text, format, 600, 600)
            for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
                if (matrix.get(x, y)) bitmap.setPixel(100 + x, y, Color.BLACK)
            }
        }
        val file = File(RuntimeEnvironment.getApplication().filesDir, CameraController.PICTURE)
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Compose learns of a state written outside composition (the recognised VIN) from an apply notification
     * it posts to the main looper. Robolectric clears that looper between the tests of a class, and a notification
     * pending then is lost for the tests after it, so it is sent here, as Compose's own test rule does.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(30)
        }
        return false
    }

    /** The screen's texts, with what a text field holds as "text: ..." too. */
    private fun screen() = Host.screenLines() + nodes().mapNotNull { n ->
        n.config.getOrNull(SemanticsProperties.EditableText)?.let { "text: $it" }
    }

    private fun nodes(): List<SemanticsNode> {
        val windows = WindowManagerGlobal.getInstance()
        return windows.viewRootNames.flatMap { composeRoots(windows.getRootView(it)) }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    }

    private fun composeRoots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun click(text: String) {
        val node = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
