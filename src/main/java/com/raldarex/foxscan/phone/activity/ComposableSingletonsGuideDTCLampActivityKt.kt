/*
 * Holds two composable lambdas for lazy grid items. The first is a 10dp white strip with rounded
 * bottom corners. The second is a bottom spacer that leaves room for the navigation bar.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletonsGuideDTCLampActivityKt {
    /**
     * Only the bottom corners get the 8dp rounding and the top stays square, so the strip can sit
     * flush against content above it.
     */
    @JvmField
    var lambda1: @Composable LazyGridItemScope.() -> Unit = {
        Column {
            Spacer(
                Modifier.fillMaxWidth().height(10.dp)
                    .background(Color.White, RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp))
            )
        }
    }

    /**
     * The padding comes before windowInsetsBottomHeight, so the total height is 10dp plus the
     * navigation bar inset. With no inset, the spacer is just 10dp tall.
     */
    @JvmField
    var lambda2: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(Modifier.padding(top = 10.dp).windowInsetsBottomHeight(WindowInsets.navigationBars))
    }
}
