package app.view.inflater

import android.content.Context
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import app.callback3.PageLifecycle
import app.callback3.ThemeListener
import androidx.core.content.ContextCompat
import java.io.File
import java.lang.ref.WeakReference

/**
 * Skin resources. A skin package is an APK holding resources under the app's names; once it is
 * loaded, colours and drawables are taken from it by entry name and type, and from the app where
 * it has none. Without a skin every lookup gives the app's own resource. Open skinning pages
 * (ThemeListener) are told when a skin comes in.
 */
object ResourceHelper {
    private var appContext: Context? = null
    private var skinResources: Resources? = null
    private var skinPackageName: String? = null
    private val listeners = mutableListOf<WeakReference<ThemeListener>>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun initialize(context: Context) {
        appContext = context.applicationContext ?: context
    }

    fun getAppContext(): Context = appContext ?: throw IllegalStateException("ResourceHelper.initialize was not called")

    /** True while a skin package is loaded. */
    fun isSupported(): Boolean = skinResources != null

    fun isLargeScreen(): Boolean =
        getAppContext().resources.configuration.smallestScreenWidthDp >= 600

    /**
     * Loads the skin package at skinPath on a worker thread. The listener hears onStart first,
     * then onResume when the skin is in use and the pages are updated, or onPause when it could
     * not be loaded.
     */
    fun applySkin(skinPath: String?, listener: PageLifecycle?) {
        listener?.onStart()
        Thread {
            val loaded = loadSkinPackage(skinPath)
            mainHandler.post {
                if (loaded) {
                    notifyThemeUpdate()
                    listener?.onResume()
                } else {
                    listener?.onPause()
                }
            }
        }.start()
    }

    /** Shows the current skin again on every open page. */
    fun resetSkin() = notifyThemeUpdate()

    /** Drops the loaded skin and shows the app's own resources again. */
    fun clearSkin() {
        skinResources = null
        skinPackageName = null
        notifyThemeUpdate()
    }

    /** The external theme: a second skin package shipped in the assets, kept beside the app's own skin. */
    fun getExtThemeFileName(context: Context?): String = EXT_THEME_FILE

    /** Copies the external theme out of the assets when it is missing or reload is set; true when it is there. */
    fun isExtThemeFileExists(context: Context?, reload: Boolean): Boolean {
        val target = extThemeFile()
        if (target.isFile && !reload) {
            return true
        }
        return try {
            target.parentFile?.mkdirs()
            getAppContext().assets.open(EXT_THEME_FILE).use { input -> target.outputStream().use { input.copyTo(it) } }
            true
        } catch (e: java.io.IOException) {
            false
        }
    }

    fun applyExtTheme(context: Context?, listener: PageLifecycle?) = applySkin(extThemeFile().path, listener)

    private fun extThemeFile() = File(File(getAppContext().filesDir, "skin"), EXT_THEME_FILE)

    private const val EXT_THEME_FILE = "foxskin_ext.skin"

    fun addActivity(listener: ThemeListener) {
        synchronized(listeners) {
            if (listeners.none { it.get() === listener }) {
                listeners.add(WeakReference(listener))
            }
        }
    }

    fun removeActivity(listener: ThemeListener) {
        synchronized(listeners) {
            listeners.removeAll { it.get() == null || it.get() === listener }
        }
    }

    fun getColor(resId: Int): Int {
        val skinId = skinIdOf(resId)
        if (skinId != 0) {
            try {
                return skinResources!!.getColor(skinId, null)
            } catch (e: Resources.NotFoundException) {
                // fall back to the app's colour
            }
        }
        return ContextCompat.getColor(getAppContext(), resId)
    }

    fun getColorStateList(resId: Int): ColorStateList? {
        val skinId = skinIdOf(resId)
        if (skinId != 0) {
            try {
                return skinResources!!.getColorStateList(skinId, null)
            } catch (e: Resources.NotFoundException) {
                // fall back to the app's colour
            }
        }
        return ContextCompat.getColorStateList(getAppContext(), resId)
    }

    fun getTextColor(resId: Int): ColorStateList? = getColorStateList(resId)

    fun getDrawable(resId: Int): Drawable? {
        val skinId = skinIdOf(resId)
        if (skinId != 0) {
            try {
                return skinResources!!.getDrawable(skinId, null)
            } catch (e: Resources.NotFoundException) {
                // fall back to the app's drawable
            }
        }
        return ContextCompat.getDrawable(getAppContext(), resId)
    }

    private fun skinIdOf(resId: Int): Int {
        val skin = skinResources ?: return 0
        return try {
            val res = getAppContext().resources
            skin.getIdentifier(res.getResourceEntryName(resId), res.getResourceTypeName(resId), skinPackageName)
        } catch (e: Resources.NotFoundException) {
            0
        }
    }

    private fun loadSkinPackage(skinPath: String?): Boolean {
        if (skinPath.isNullOrEmpty() || !File(skinPath).isFile) {
            return false
        }
        return try {
            val context = getAppContext()
            val info = context.packageManager.getPackageArchiveInfo(skinPath, 0) ?: return false
            @Suppress("DEPRECATION")
            val assets = AssetManager::class.java.getDeclaredConstructor().newInstance()
            val added = AssetManager::class.java.getMethod("addAssetPath", String::class.java)
                .invoke(assets, skinPath) as Int
            if (added == 0) {
                return false
            }
            val base = context.resources
            @Suppress("DEPRECATION")
            skinResources = Resources(assets, base.displayMetrics, Configuration(base.configuration))
            skinPackageName = info.packageName
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun notifyThemeUpdate() {
        val current = synchronized(listeners) {
            listeners.removeAll { it.get() == null }
            listeners.mapNotNull { it.get() }
        }
        current.forEach { it.onThemeUpdate() }
    }
}
