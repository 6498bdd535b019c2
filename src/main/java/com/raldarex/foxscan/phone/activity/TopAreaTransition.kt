/*
 * Cross-fade transform for an AnimatedContent keyed on a nullable Boolean, using default fadeIn
 * and fadeOut specs and ignoring the scope's states.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

internal object TopAreaTransition : (AnimatedContentTransitionScope<Boolean?>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<Boolean?>): ContentTransform {
        return fadeIn() togetherWith fadeOut()
    }
}
