package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.storage.KvStore
import com.raldarex.app.LoadConfigActivity
import com.raldarex.foxscan.phone.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start (README: `mvn -B -Pstart test`): plays the device's part for the app under
 * Robolectric, its host. The manifest's Application starts, the launcher intent is sent, and each
 * activity the app starts is started in turn (the splash, then the main screen); for each screen
 * its class, texts and buttons are printed and a picture is saved under target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        // Like logcat's FATAL EXCEPTION: the crash is printed, then handed to the app's own handler.
        val appHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            println("App crash on ${thread.name}: ${e.stackTraceToString()}")
            appHandler?.uncaughtException(thread, e)
        }
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        println("Launcher intent: ${intent?.component?.className}")
        var screen = 0
        while (intent != null && screen < 4) {
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            intent = Host.settle()
            // An intent for another app (a permission request, settings) is the system's: the
            // host only names it and stays on the screen.
            while (intent != null && intent.component?.packageName != app.packageName) {
                println("  (to the system: ${intent.action})")
                intent = Host.settle()
            }
            show(++screen, activity)
        }
    }

    private fun show(number: Int, activity: Activity) {
        println("\n== Screen $number: ${activity.javaClass.name}")
        Host.screenLines().forEach { println("  $it") }
        val root = activity.window.decorView
        val out = File("target/start/$number-${activity.javaClass.simpleName}.png")
        try {
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            out.parentFile.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  picture: ${out.path} (${bitmap.width}x${bitmap.height})")
        } catch (e: Throwable) {
            println("  no picture: Robolectric's native graphics do not run here ($e)")
        }
    }
}

/** What the host does between the app's steps, shared by the start and the tests. */
object Host {
    /**
     * Runs the main looper in 100 ms steps of device time while the app's background work runs,
     * until an activity is started or the app has been quiet for [quietMillis]; returns the
     * started activity's intent, if any. Each step ends with the layout of the frame a device
     * would draw.
     */
    fun settle(quietMillis: Long = 3000): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val looper = shadowOf(Looper.getMainLooper())
        var waited = 0L
        while (waited < quietMillis) {
            looper.idleFor(Duration.ofMillis(100))
            frame()
            shadowOf(app).nextStartedActivity?.let {
                looper.idle()
                return it
            }
            Thread.sleep(50)
            waited += 100
        }
        return null
    }

    /**
     * Robolectric draws no frames, and a Compose view lays out a change that keeps its bounds (a
     * page replaced inside the same box) only when drawn: each window's Compose views are laid
     * out here, as a drawn frame and Compose's own test rule do.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun frame() {
        fun composeRoots(view: View): List<RootForTest> = when (view) {
            is RootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
            else -> emptyList()
        }
        val windows = WindowManagerGlobal.getInstance()
        for (name in windows.viewRootNames) composeRoots(windows.getRootView(name)).forEach { it.measureAndLayoutForTest() }
    }

    /**
     * The app's first start after its install, from the launcher: the splash loads the new
     * version's config (the preset databases) in the background and opens the main screen; returns
     * the main screen's intent once the load has ended.
     */
    fun firstStart(): Intent? {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val main = settle()
        repeat(100) { if (KvStore.getKv().getInt("VERSION_CODE", 0) == 0) Thread.sleep(100) }
        return main
    }

    /**
     * The tablet shell's first start of a new version with its VCI bound: the config load that the
     * welcome screen opens (the preset databases, the scan of the installed software) opens the
     * desktop; returns the desktop's intent.
     */
    fun firstTabletStart(): Intent? {
        Robolectric.buildActivity(LoadConfigActivity::class.java).setup()
        return settle()
    }

    /** The texts and buttons on every window on screen (views and Compose), top to bottom. */
    fun screenLines(): List<String> {
        val lines = ArrayList<String>()
        val windows = WindowManagerGlobal.getInstance()
        for (name in windows.viewRootNames) {
            collect(windows.getRootView(name), lines)
        }
        return lines
    }

    private fun collect(view: View, lines: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is RootForTest) {
            for (node in view.semanticsOwner.getAllSemanticsNodes(true)) {
                val text = (node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
                    ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")).orEmpty()
                val button = node.config.getOrNull(SemanticsActions.OnClick) != null
                if (text.isNotEmpty() || button) lines += if (button) "[button] $text" else "text: $text"
            }
            return
        }
        if (view is TextView && (view.text.isNotEmpty() || view.isClickable)) {
            lines += if (view is Button || view.isClickable) "[button] ${view.text}" else "text: ${view.text}"
        } else if (view.isClickable && view !is ViewGroup) {
            lines += "[button] ${view.contentDescription ?: view.resources.getResourceEntryName(view.id.takeIf { it > 0 } ?: return)}"
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) collect(view.getChildAt(i), lines)
        }
    }

    /** Taps the Compose node showing [text] (a button or a clickable text), as a finger would. */
    fun click(text: String) {
        val windows = WindowManagerGlobal.getInstance()
        for (name in windows.viewRootNames) {
            val root = findCompose(windows.getRootView(name)) ?: continue
            val node = root.semanticsOwner.getAllSemanticsNodes(true).firstOrNull {
                it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true &&
                    it.config.getOrNull(SemanticsActions.OnClick) != null
            } ?: continue
            node.config[SemanticsActions.OnClick].action?.invoke()
            return
        }
        throw AssertionError("nothing to tap shows \"$text\"")
    }

    /** Types [text] into the empty Compose field that shows the hint [hint], topmost window first, as the keyboard would. */
    fun type(hint: String, text: String) {
        fun shows(node: SemanticsNode): Boolean =
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == hint } == true || node.children.any(::shows)
        val windows = WindowManagerGlobal.getInstance()
        for (name in windows.viewRootNames.reversed()) {
            val root = findCompose(windows.getRootView(name)) ?: continue
            val field = root.semanticsOwner.getAllSemanticsNodes(false).firstOrNull {
                it.config.getOrNull(SemanticsActions.SetText) != null && shows(it)
            } ?: continue
            field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
            return
        }
        throw AssertionError("no field to type into shows \"$hint\"")
    }

    /** Empties the Compose text fields of the topmost window, as the user does before typing over them. */
    fun clearFields() {
        val windows = WindowManagerGlobal.getInstance()
        val root = windows.viewRootNames.reversed().firstNotNullOfOrNull { findCompose(windows.getRootView(it)) } ?: return
        for (node in root.semanticsOwner.getAllSemanticsNodes(false)) {
            node.config.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(""))
        }
    }

    private fun findCompose(view: View): RootForTest? {
        if (view is RootForTest) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findCompose(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
