package plugin

import android.app.Application

/**
 * Where the legacy Application registers itself as the host of the app's plug-ins; later lookups
 * read the host from here.
 */
object PluginRegistry {
    @Volatile
    var host: Application? = null
        private set

    fun register(application: Application) {
        host = application
    }
}
