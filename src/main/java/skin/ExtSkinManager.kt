package skin

import app.storage.KvStore
import app.view.inflater.ResourceHelper
import com.raldarex.common.utils.FileUtil

/**
 * The theme switch between the official theme (the app's own skin package, or its plain
 * resources when that is missing) and the external theme (ResourceHelper.applyExtTheme).
 */
object ExtSkinManager {
    /** The external theme is on while SWITCH_EXT_THEME is stored as true. */
    fun isExtThemeActive(): Boolean = KvStore.getKv().getBoolean("SWITCH_EXT_THEME", false)

    fun switchToOfficial() {
        ResourceHelper.clearSkin()
        ResourceHelper.applySkin(FileUtil.skinPath, null)
    }
}
