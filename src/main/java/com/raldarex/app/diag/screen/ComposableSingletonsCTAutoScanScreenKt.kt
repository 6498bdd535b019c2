/*
 * Holds two fixed spacer lambdas for lazy-list items, giving gaps of 5dp and 10dp; as mutable
 * @JvmField fields on a singleton, every reader shares the same instances.
 */
package com.raldarex.app.diag.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsCTAutoScanScreenKt {
    @JvmField
    var lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(5.dp))
    }

    @JvmField
    var lambda_2: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(10.dp))
    }
}
