/*
 * Keeps four fixed composable lambdas, each written as the content of one lazy-list item, in one
 * object so the same instances are reused rather than rebuilt. Each is a @JvmField var, so JVM
 * callers see it as a plain static field that can also be reassigned.
 */
package com.raldarex.app.diag.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.raldarex.businesslib.ui.theme.AppTheme

internal object ComposableSingletonsCTAutoScanReportScreenKt {
    @JvmField
    var lambda_1: @Composable LazyItemScope.() -> Unit = {
        ReportHeader(Modifier.padding(start = 10.dp, top = 30.dp))
    }

    /**
     * Padding comes before fillMaxWidth, so the summary fills the width left after the 15dp side
     * insets.
     */
    @JvmField
    var lambda_2: @Composable LazyItemScope.() -> Unit = {
        ReportSummary(
            Modifier
                .padding(start = 15.dp, top = 15.dp, end = 15.dp)
                .fillMaxWidth(),
        )
    }

    /**
     * Draws a 10dp-high band in the theme background colour, inset 20dp on each side, with only
     * its bottom corners rounded at 8dp.
     */
    @JvmField
    var lambda_3: @Composable LazyItemScope.() -> Unit = {
        Box(
            Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .height(10.dp)
                .background(
                    AppTheme.colors.background,
                    RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp),
                ),
        )
    }

    @JvmField
    var lambda_4: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(10.dp))
    }
}
