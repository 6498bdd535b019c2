package com.raldarex.businesslib.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode

import com.raldarex.businesslib.AppResources
import com.raldarex.businesslib.ui.theme.AppTheme

import kotlin.jvm.internal.Lambda

import r1.x_2

/**
 * Draws the progress thumb and its percentage label inside a BoxWithConstraints track.
 */
private class ProgressDialogContent(private val progress: Animatable<*, *>) : Lambda<Unit>(3),
    (BoxWithConstraintsScope, Composer, Int) -> Unit {
    override fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope, composer: Composer, changed: Int) {
        var changed = changed
        // Fill in the scope's changed bits when the caller left them unknown, so skipping can be
        // decided.
        if ((changed and 0x0000000e) == 0) {
            changed = changed or
                    (if (composer.T(boxWithConstraintsScope)) 4 else 2)
        }
        // Skip the whole body when nothing relevant changed and the composer allows skipping.
        if ((changed and 0x0000005b) == 18 && composer.i()) {
            composer.K()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    -451676956, changed, -1,
                    "com.raldarex.businesslib.ui.ProgressDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DialogUI.kt:287)"
                )
            }
            // Track width is the box's max width minus the 30dp thumb, so the thumb never
            // overflows the right edge.
            val progressWidth = r1.i_2.m(
                (boxWithConstraintsScope.a() - r1.i_2.m(30.0f))
            )
            val alignment = Alignment.Companion.e()
            // Thumb moves along the track from 10dp at 0% to the full track width at 100%
            val thumbModifier = OffsetKt.c(
                SizeKt.y(Modifier, r1.i_2.m(30.0f)),
                r1.i_2.m(
                    r1.i_2.m(progressWidth * (progress.m() as Number).toFloat()) +
                            r1.i_2.m((1 - (progress.m() as Number).toFloat()) * r1.i_2.m(10f))
                ),
                0.0f, 2, null
            )
            // The offset and the label both read the same animatable, so they stay in step each
            // frame.
            val animatable = progress
            // The start and end group calls below must stay balanced; removing one corrupts the
            // composition.
            composer.A(733328855)
            val measurePolicy = BoxKt.g(alignment, false, composer, 6)
            composer.A(-1323940314)
            val compositeKeyHash = ComposablesKt.a(composer, 0)
            val localMap = composer.p()
            val nodeCompanion = ComposeUiNode.Companion
            val factory = nodeCompanion.a()
            val content = LayoutKt.c(thumbModifier)
            if (composer.j() !is Applier<*>) {
                ComposablesKt.c()
            }
            composer.H()
            // Create the layout node on first insertion, otherwise reuse the existing one.
            if (composer.f()) {
                composer.E(factory)
            } else {
                composer.q()
            }
            val updater = Updater.a(composer)
            Updater.c(updater, measurePolicy, nodeCompanion.c())
            Updater.c(updater, localMap, nodeCompanion.e())
            val setCompositeKeyHash = nodeCompanion.b()
            // Write the key hash only when inserting or when it has changed, avoiding redundant
            // node updates.
            if (updater.f() || updater.B() != compositeKeyHash) {
                updater.s(compositeKeyHash)
                updater.r(compositeKeyHash, setCompositeKeyHash)
            }
            content.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.A(2058660585)
            val boxScope = BoxScopeInstance
            val painter = l1.f_2.d(AppResources.bg_progress, composer, 0)
            val contentScale = ContentScale.Companion.d()
            ImageKt.a(painter, null, SizeKt.h(Modifier, 0.0f, 1, null), null, contentScale, 0.0f, null, composer, 25016, 104)
            // Percentage is truncated, not rounded: 0.999 shows "99%", and only exactly 1.0 shows
            // "100%".
            val text = (100 * (animatable.m() as Number).toFloat()).toInt().toString() + "%"
            val fontSize = x_2.f(9)
            val textColor = AppTheme.colors(composer, 6).textColor()
            // Bottom padding of 6dp lifts the label above the image's lower edge.
            TextKt.c(
                text, PaddingKt.m(Modifier, 0.0f, 0.0f, 0.0f, r1.i_2.m(6f), 7, null), textColor, fontSize, null, null, null, 0L, null,
                null, 0L, 0, false, 0, 0, null, null, composer, 3120, 0, 131056
            )
            // Closes the groups opened above, in reverse order, plus the layout node.
            composer.S()
            composer.u()
            composer.S()
            composer.S()
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
