package com.raldarex.app.setting

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holds the two composable lambdas used by the uninstall vehicle screen as shared singletons, so
 * each list item reuses one instance instead of allocating a new lambda per composition.
 */
internal object ComposableSingletons {
    object UninstallVehicleActivityKt {
        var lambda_1: (LazyItemScope, Composer, Int) -> Any? = ComposableLambdaKt.composableLambdaInstance(
            -1781543593,
            false,
            { item: LazyItemScope, composer: Composer, changed: Int ->
                if ((changed and 81) != 16 || !composer.i()) {
                    // Trace events are emitted only while composition tracing is on; the string
                    // names the item's source location.
                    if (ComposerKt.G()) {
                        ComposerKt.traceEventStart(
                            -1781543593,
                            changed,
                            -1,
                            "com.raldarex.app.setting.ComposableSingletons\$UninstallVehicleActivityKt.lambda-1.<anonymous> (UninstallVehicleActivity.kt:92)"
                        )
                    }
                    // Emits a 10dp spacer as a list item; the 6 is the changed-flags value passed
                    // for the modifier argument.
                    SpacerKt.Spacer(SizeKt.i(Modifier, 10.dp), composer, 6)
                    if (ComposerKt.G()) {
                        ComposerKt.R()
                    }
                } else {
                    // Skip path, taken only when inputs are unchanged and skipping is allowed.
                    composer.K()
                }
            }
        )

        /**
         * Same 10dp spacer item as lambda_1, with its own key so the two list positions stay
         * distinct composable groups.
         */
        var lambda_2: (LazyItemScope, Composer, Int) -> Any? = ComposableLambdaKt.composableLambdaInstance(
            -335388210,
            false,
            { item: LazyItemScope, composer: Composer, changed: Int ->
                if ((changed and 81) != 16 || !composer.i()) {
                    if (ComposerKt.G()) {
                        ComposerKt.traceEventStart(
                            -335388210,
                            changed,
                            -1,
                            "com.raldarex.app.setting.ComposableSingletons\$UninstallVehicleActivityKt.lambda-2.<anonymous> (UninstallVehicleActivity.kt:102)"
                        )
                    }
                    SpacerKt.Spacer(SizeKt.i(Modifier, 10.dp), composer, 6)
                    if (ComposerKt.G()) {
                        ComposerKt.R()
                    }
                } else {
                    composer.K()
                }
            }
        )
    }
}
