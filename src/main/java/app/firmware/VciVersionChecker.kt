/*
 * Decides whether a VCI version string is supported for the stored device name by text-comparing
 * it with a per-device minimum.
 */
package app.firmware

import com.blankj.utilcode.util.Utils
import app.storage.KvStore

object VciVersionChecker {

    fun isVciVersionSupported(vciVersion: String): Boolean {
        if ("V0.00.000".equals(vciVersion, ignoreCase = true)) return true
        // The version must sort strictly after the listed one, so "V2.05.012" passes for VCI100;
        // unlisted devices always pass.
        return when (KvStore.getDeviceName(Utils.getApp())) {
            "VCI100", "VCI100-N19" -> vciVersion.compareTo("V2.05.011") > 0
            "VCI200", "VCI200-N19" -> vciVersion.compareTo("V1.06.012") > 0
            "FOX200" -> vciVersion.compareTo("V1.06.014") > 0
            else -> true
        }
    }
}
