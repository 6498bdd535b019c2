/*
 * Cleanup for a Compose effect that releases the AboutVM download when the effect is disposed.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.runtime.DisposableEffectResult
import com.raldarex.foxscan.phone.mine.vm.AboutVM

class AboutVmDisposable(
    val vm: AboutVM
) : DisposableEffectResult {
    override fun dispose() {
        vm.releaseDownload()
    }
}
