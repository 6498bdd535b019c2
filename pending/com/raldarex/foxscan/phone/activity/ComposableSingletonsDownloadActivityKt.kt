package com.raldarex.foxscan.phone.activity

import androidx.compose.animation.b_2
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.h_2
import androidx.compose.runtime.j
import androidx.compose.runtime.internal.b_2 as ComposableLambdaKt
import com.raldarex.businesslib.ui.theme.AppTheme
import r1.x_2

/**
 * Holds the composable lambdas that capture nothing, built once so every caller shares the same
 * instance.
 */
object `ComposableSingletons$DownloadActivityKt` {
    @JvmField
    var lambda1: (b_2, String, h_2, Int) -> Any? = ComposableLambdaKt.c(-1159933468, false, { animatedContentScope: b_2, it: String, composer: h_2, i: Int ->
        if (j.G()) {
            // Trace marker only runs while composition tracing is on; each S must be paired with
            // the R below.
            j.S(-1159933468, i, -1, "com.raldarex.foxscan.phone.activity.ComposableSingletons\$DownloadActivityKt.lambda-1.<anonymous> (DownloadActivity.kt:262)")
        }
        val color = AppTheme.colors(composer, 6).contentText()
        val f = x_2.f(14)
        val textAlign = androidx.compose.ui.text.style.i_2.b.a()
        val modifier = androidx.compose.ui.i_2.c0
        // Text gets 10dp of horizontal padding on both sides; the packed flag word forwards the
        // caller's text argument.
        TextKt.c(
            it, PaddingKt.m(modifier, r1.i_2.m(10f), 0.0f, r1.i_2.m(10f), 0.0f, 10, null), color, f, null, null, null, 0L, null, androidx.compose.ui.text.style.i_2.h(textAlign), 0L, 0, false, 0, 0, null, null, composer, ((i shr 3) and 14) or 3120, 0, 130544)
        if (j.G()) {
            j.R()
        }
    })

    fun getLambda1(): (b_2, String, h_2, Int) -> Any? {
        return lambda1
    }
}
