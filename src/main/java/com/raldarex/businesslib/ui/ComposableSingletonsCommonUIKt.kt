/*
 * Holds one composable lambda rendering a two-tab BottomBarTabs whose click handler does nothing.
 */
package com.raldarex.businesslib.ui

import androidx.compose.runtime.Composable

object ComposableSingletonsCommonUIKt {
    @JvmField
    var lambda1: @Composable () -> Unit = {
        BottomBarTabs(
            items = listOf(Pair("取消", false), Pair("保存", true)),
            onClick = { }
        )
    }
}
