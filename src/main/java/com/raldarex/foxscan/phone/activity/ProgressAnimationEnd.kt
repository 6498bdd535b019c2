/*
 * Per-frame callback for the APK progress animation that resets the download state once the bar is
 * full.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import com.raldarex.foxscan.phone.mine.vm.AboutVM

internal class ProgressAnimationEnd(
    private val vm: AboutVM
) : (Animatable<Float, AnimationVector1D>) -> Unit {
    override fun invoke(animatable: Animatable<Float, AnimationVector1D>) {
        // Exact comparison: the state resets only on a frame where the value is exactly 1f.
        if (animatable.value == 1f) {
            vm.resetDownloadState()
        }
    }
}
