/*
 * Holds two reassignable composable lambdas for lazy list item scope, each emitting an identical
 * 10dp vertical spacer, shared by every caller through one object instance.
 */
package com.raldarex.app.setting

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletons {
    object UninstallVehicleActivitySpacers {
        // A 10dp spacer as a list item.
        var lambda_1: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(10.dp))
        }

        /**
         * Draws exactly what lambda_1 draws.
         */
        var lambda_2: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(10.dp))
        }
    }
}
