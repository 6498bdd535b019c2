/*
 * Suspends while animating the progress bar toward the view model's current download progress.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import com.raldarex.foxscan.phone.mine.vm.AboutVM

internal suspend fun animateApkProgress(
    progress: Animatable<Float, AnimationVector1D>,
    vm: AboutVM
) {
    // A 200 ms tween; the block runs on each animation frame and can reset the download state.
    progress.animateTo(
        vm.getDownloadProgress(),
        tween(200),
        block = ProgressAnimationEnd(vm)
    )
}
