/*
 * Holds two composable lambdas. One is a lazy list item spacer that clears the navigation bar. The
 * other is a vehicle background image sized from the width that a BoxWithConstraints parent
 * offers.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.raldarex.foxscan.phone.R

object ComposableSingletonsMainActivityKt {
    /**
     * The total height is 10dp of top padding plus the navigation bar's bottom inset.
     */
    @JvmField
    var lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.padding(top = 10.dp).windowInsetsBottomHeight(WindowInsets.navigationBars))
    }

    /**
     * The width is 78% of maxWidth and the height is 93% of that width. For a maxWidth of 400dp,
     * this gives about 312dp by 290dp.
     */
    @JvmField
    var lambda2: @Composable BoxWithConstraintsScope.() -> Unit = {
        val width = maxWidth * 0.78f
        Image(
            painterResource(R.drawable.bg_home_vehicle_phone),
            "background",
            Modifier.size(width, width * 0.93f),
        )
    }
}
