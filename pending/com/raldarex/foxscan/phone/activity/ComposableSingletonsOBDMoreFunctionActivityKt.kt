package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.h_2
import androidx.compose.runtime.j
import androidx.compose.runtime.internal.b_2 as ComposableLambdaKt
import androidx.compose.ui.graphics.x1_2
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.foxscan.phone.R
import r1.x_2

/**
 * Shared composable lambdas for the more-functions screen, created once and reused.
 */
object `ComposableSingletons$OBDMoreFunctionActivityKt` {
    @JvmField
    var lambda1: (androidx.compose.foundation.layout.i_2, h_2, Int) -> Any? = ComposableLambdaKt.c(1316083725, false, { BoxWithConstraints: androidx.compose.foundation.layout.i_2, composer: h_2, i: Int ->
        var changed = i
        // The scope's changed bits are computed here when the caller left them unset, so skipping
        // stays correct.
        if ((changed and 14) == 0) {
            changed = changed or (if (composer.T(BoxWithConstraints)) 4 else 2)
        }
        if ((changed and 91) == 18 && composer.i()) {
            composer.K()
        } else {
            if (j.G()) {
                j.S(1316083725, changed, -1, "com.raldarex.foxscan.phone.activity.ComposableSingletons\$OBDMoreFunctionActivityKt.lambda-1.<anonymous> (OBDMoreFunctionActivity.kt:76)")
            }
            // Image width is 84.3% of the box with a fixed 260dp height; tip offsets are derived
            // from these values.
            val m = r1.i_2.m(BoxWithConstraints.a() * 0.843f)
            val m2 = r1.i_2.m(260f)
            // Horizontal inset for the tips is 8% of the box width, e.g. 32dp for a 400dp box.
            val m3 = r1.i_2.m(BoxWithConstraints.a() * 0.08f)
            ImageKt.a(l1.f_2.d(R.drawable.ic_obd_more_function, composer, 6), "", BoxWithConstraints.c(SizeKt.v(androidx.compose.ui.i_2.c0, m, m2), androidx.compose.ui.c_2.a.m()), null, null, 0.0f, null, composer, 56, 120)
            val modifier = androidx.compose.ui.i_2.c0
            // The first tip sits 35% down the image height (91dp of 260) and is inset from the
            // right edge.
            TextKt.c(l1.h_2.a(R.string.tip_diverse_functionality, composer, 6), BoxWithConstraints.c(PaddingKt.j(BackgroundKt.c(PaddingKt.m(modifier, 0.0f, r1.i_2.m(m2 * 0.35f), m3, 0.0f, 9, null), x1_2.d(3017205242L), AppShapes.tipShape()), r1.i_2.m(14f), r1.i_2.m(8f)), androidx.compose.ui.c_2.a.n()), x1_2.d(4287412463L), x_2.f(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131056)
            // The second tip sits 57% down the image height (about 148dp) and is inset from the
            // left edge.
            TextKt.c(l1.h_2.a(R.string.tip_on_demand, composer, 6), BoxWithConstraints.c(PaddingKt.j(BackgroundKt.c(PaddingKt.m(modifier, m3, r1.i_2.m(m2 * 0.57f), 0.0f, 0.0f, 12, null), x1_2.d(3017205242L), AppShapes.tipShape()), r1.i_2.m(14f), r1.i_2.m(8f)), androidx.compose.ui.c_2.a.o()), x1_2.d(4287412463L), x_2.f(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131056)
            if (j.G()) {
                j.R()
            }
        }
    })

    fun getLambda1(): (androidx.compose.foundation.layout.i_2, h_2, Int) -> Any? {
        return lambda1
    }
}
