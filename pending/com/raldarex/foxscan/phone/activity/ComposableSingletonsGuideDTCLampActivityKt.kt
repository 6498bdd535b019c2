package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.WindowInsetsSizeKt
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.m1_2
import androidx.compose.foundation.layout.z0_2
import androidx.compose.foundation.lazy.grid.l_2
import androidx.compose.runtime.Updater
import androidx.compose.runtime.b2_2
import androidx.compose.runtime.e_2
import androidx.compose.runtime.h_2
import androidx.compose.runtime.j
import androidx.compose.runtime.internal.b_2 as ComposableLambdaKt
import androidx.compose.ui.graphics.v1_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode

/**
 * Shared composable lambdas for the lamp guide list items, created once and reused.
 */
object `ComposableSingletons$GuideDTCLampActivityKt` {
    @JvmField
    var lambda1: (l_2, h_2, Int) -> Any? = ComposableLambdaKt.c(-2112881209, false, { itemScope: l_2, composer: h_2, i: Int ->
        if ((i and 81) == 16 && composer.i()) {
            composer.K()
        } else {
            if (j.G()) {
                j.S(-2112881209, i, -1, "com.raldarex.foxscan.phone.activity.ComposableSingletons\$GuideDTCLampActivityKt.lambda-1.<anonymous> (GuideDTCLampActivity.kt:99)")
            }
            // Column layout emitted through the composer's node API
            composer.A(-483455358)
            val modifier = androidx.compose.ui.i_2.c0
            val arrangement = Arrangement.a
            val alignment = androidx.compose.ui.c_2.a
            val measurePolicy = k_2.a(arrangement.g(), alignment.k(), composer, 0)
            composer.A(-1323940314)
            val compositeKeyHash = androidx.compose.runtime.f_2.a(composer, 0)
            val localMap = composer.p()
            val companion = ComposeUiNode.e0
            val constructor = companion.a()
            val content = LayoutKt.c(modifier)
            // Nodes may only be emitted into the UI applier; any other applier is rejected here.
            if (composer.j() !is e_2) {
                androidx.compose.runtime.f_2.c()
            }
            composer.H()
            // While inserting, a new layout node is created; otherwise the existing node is
            // reused.
            if (composer.f()) {
                composer.E(constructor)
            } else {
                composer.q()
            }
            val updater = Updater.a(composer)
            Updater.c(updater, measurePolicy, companion.c())
            Updater.c(updater, localMap, companion.e())
            val setCompositeKeyHash = companion.b()
            // The hash is written on first insert or when it changed, so restored state is matched
            // to this node.
            if (updater.f() || updater.B() != compositeKeyHash) {
                updater.s(compositeKeyHash)
                updater.r(compositeKeyHash, setCompositeKeyHash)
            }
            content.invoke(b2_2.a(b2_2.b(composer)), composer, 0)
            composer.A(2058660585)
            val columnScope = androidx.compose.foundation.layout.n_2.a
            // A full-width strip 10dp tall with only the bottom corners rounded by 8dp.
            SpacerKt.a(BackgroundKt.c(SizeKt.i(SizeKt.h(modifier, 0.0f, 1, null), r1.i_2.m(10f)), v1_2.b.h(), q0.j.e(0.0f, 0.0f, r1.i_2.m(8f), r1.i_2.m(8f), 3, null)), composer, 0)
            composer.S()
            composer.u()
            composer.S()
            composer.S()
            if (j.G()) {
                j.R()
            }
        }
    })

    @JvmField
    var lambda2: (l_2, h_2, Int) -> Any? = ComposableLambdaKt.c(1141794248, false, { itemScope: l_2, composer: h_2, i: Int ->
        if ((i and 81) == 16 && composer.i()) {
            composer.K()
        } else {
            if (j.G()) {
                j.S(1141794248, i, -1, "com.raldarex.foxscan.phone.activity.ComposableSingletons\$GuideDTCLampActivityKt.lambda-2.<anonymous> (GuideDTCLampActivity.kt:113)")
            }
            // Top padding of 10dp plus the navigation bar inset height, so the last item clears
            // the system bar.
            SpacerKt.a(WindowInsetsSizeKt.a(PaddingKt.m(androidx.compose.ui.i_2.c0, 0.0f, r1.i_2.m(10f), 0.0f, 0.0f, 13, null), m1_2.d(z0_2.a, composer, 8)), composer, 0)
            if (j.G()) {
                j.R()
            }
        }
    })

    fun getLambda1(): (l_2, h_2, Int) -> Any? {
        return lambda1
    }

    fun getLambda2(): (l_2, h_2, Int) -> Any? {
        return lambda2
    }
}
