package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.blankj.utilcode.util.Utils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Passes the system's default-network callbacks on to the registered listeners.
 */
class NetworkMonitor private constructor() {

    interface NetworkListener {
        fun onNetworkAvailable(network: Network)

        fun onNetworkLost(network: Network)

        fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities)
    }

    private val listeners = CopyOnWriteArrayList<NetworkListener>()

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            listeners.forEach { it.onNetworkAvailable(network) }
        }

        override fun onLost(network: Network) {
            listeners.forEach { it.onNetworkLost(network) }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            listeners.forEach { it.onCapabilitiesChanged(network, networkCapabilities) }
        }
    }

    fun register(listener: NetworkListener) {
        if (listeners.isEmpty()) {
            val cm = Utils.getApp().getSystemService(ConnectivityManager::class.java)
            cm.registerDefaultNetworkCallback(callback)
        }
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: NetworkListener) {
        // The system callback goes with the last listener, so the next register adds it again.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            val cm = Utils.getApp().getSystemService(ConnectivityManager::class.java)
            cm.unregisterNetworkCallback(callback)
        }
    }

    companion object {
        private val monitor by lazy { NetworkMonitor() }

        @JvmStatic
        fun getDefault(): NetworkMonitor = monitor
    }
}
