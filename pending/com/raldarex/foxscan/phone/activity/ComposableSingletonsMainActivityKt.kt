package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.WindowInsetsSizeKt
import androidx.compose.foundation.layout.m1_2
import androidx.compose.foundation.layout.z0_2
import androidx.compose.foundation.lazy.b_2
import androidx.compose.runtime.h_2
import androidx.compose.runtime.j
import androidx.compose.runtime.internal.b_2 as ComposableLambdaKt
import com.raldarex.foxscan.phone.R

/**
 * Shared composable lambdas for the main screen, created once and reused.
 */
object `ComposableSingletons$MainActivityKt` {
    @JvmField
    var lambda1: (b_2, h_2, Int) -> Any? = ComposableLambdaKt.c(298049168, false, { itemScope: b_2, composer: h_2, i: Int ->
        if ((i and 81) == 16 && composer.i()) {
            composer.K()
        } else {
            if (j.G()) {
                j.S(298049168, i, -1, "com.raldarex.foxscan.phone.activity.ComposableSingletons\$MainActivityKt.lambda-1.<anonymous> (MainActivity.kt:268)")
            }
            // Bottom spacer sized to 10dp plus the navigation bar inset.
            SpacerKt.a(WindowInsetsSizeKt.a(PaddingKt.m(androidx.compose.ui.i_2.c0, 0.0f, r1.i_2.m(10f), 0.0f, 0.0f, 13, null), m1_2.d(z0_2.a, composer, 8)), composer, 0)
            if (j.G()) {
                j.R()
            }
        }
    })

    @JvmField
    var lambda2: (androidx.compose.foundation.layout.i_2, h_2, Int) -> Any? = ComposableLambdaKt.c(-889598853, false, { BoxWithConstraints: androidx.compose.foundation.layout.i_2, composer: h_2, i: Int ->
        var changed = i
        // If the caller did not say whether the scope changed, it is compared here: 4 means
        // changed, 2 means same.
        if ((changed and 14) == 0) {
            changed = changed or (if (composer.T(BoxWithConstraints)) 4 else 2)
        }
        if ((changed and 91) == 18 && composer.i()) {
            composer.K()
        } else {
            if (j.G()) {
                j.S(-889598853, changed, -1, "com.raldarex.foxscan.phone.activity.ComposableSingletons\$MainActivityKt.lambda-2.<anonymous> (MainActivity.kt:490)")
            }
            // Image size follows the box width: for a 400dp box, width 312dp and height about
            // 290dp (312 × 0.93).
            val m = r1.i_2.m(BoxWithConstraints.a() * 0.78f)
            val painter = l1.f_2.d(R.drawable.bg_home_vehicle_phone, composer, 6)
            val m2 = r1.i_2.m(m * 0.93f)
            val modifier = androidx.compose.ui.i_2.c0
            ImageKt.a(painter, "background", SizeKt.v(modifier, m, m2), null, null, 0.0f, null, composer, 56, 120)
            if (j.G()) {
                j.R()
            }
        }
    })

    fun getLambda1(): (b_2, h_2, Int) -> Any? {
        return lambda1
    }

    fun getLambda2(): (androidx.compose.foundation.layout.i_2, h_2, Int) -> Any? {
        return lambda2
    }
}
