/*
 * AnimatedContent transform for tips: new content slides in vertically while the old content fades
 * out.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

internal object TipsTransition : (AnimatedContentTransitionScope<*>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): ContentTransform {
        // With IdentityIntMapper, the start offset equals the full height, so new content rises
        // over 400 ms while the old fades to 0 in 90 ms.
        return slideInVertically(
            tween(400),
            IdentityIntMapper
        ) togetherWith fadeOut(tween(90), 0.0f)
    }
}
