package com.raldarex.foxscan.phone.activity

import androidx.compose.animation.b_2
import androidx.compose.material3.TextKt
import androidx.compose.runtime.h_2
import androidx.compose.runtime.j
import androidx.compose.runtime.internal.b_2 as ComposableLambdaKt
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.foxscan.phone.R
import r1.x_2

/**
 * Shared animated content for the Bluetooth status label, created once and reused.
 */
object `ComposableSingletons$VCIUpgradePhoneActivityKt` {
    @JvmField
    var lambda1: (b_2, Boolean, h_2, Int) -> Any? = ComposableLambdaKt.c(-214547932, false, { animatedContentScope: b_2, connected: Boolean, composer: h_2, i: Int ->
        val str: String
        if (j.G()) {
            j.S(-214547932, i, -1, "com.raldarex.foxscan.phone.activity.ComposableSingletons\$VCIUpgradePhoneActivityKt.lambda-1.<anonymous> (VCIUpgradePhoneActivity.kt:196)")
        }
        // Each branch runs in its own group key, so switching state swaps the group instead of
        // mismatching slots.
        if (connected) {
            composer.A(-45954923)
            str = l1.h_2.a(R.string.title_bluetooth, composer, 6) + " " + l1.h_2.a(R.string.bluetooth_connected, composer, 6)
            composer.S()
        } else {
            composer.A(-45954774)
            str = l1.h_2.a(R.string.title_bluetooth, composer, 6) + " " + l1.h_2.a(R.string.bluetooth_disconnect, composer, 6)
            composer.S()
        }
        // The label joins the title and status with a single space, drawn as small 10sp hint text.
        TextKt.c(str, null, AppTheme.colors(composer, 6).hintText(), x_2.f(10), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
        if (j.G()) {
            j.R()
        }
    })

    fun getLambda1(): (b_2, Boolean, h_2, Int) -> Any? {
        return lambda1
    }
}
