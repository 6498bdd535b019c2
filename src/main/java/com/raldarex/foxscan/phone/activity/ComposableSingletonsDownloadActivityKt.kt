/*
 * Holds a single reusable composable lambda with an AnimatedContentScope receiver, which renders
 * each String it is given as centered 14sp text in the theme's content color.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldarex.businesslib.ui.theme.AppTheme

object ComposableSingletonsDownloadActivityKt {
    @JvmField
    var lambda1: @Composable AnimatedContentScope.(String) -> Unit = {
        // Text gets 10dp of horizontal padding on both sides.
        Text(
            it,
            Modifier.padding(horizontal = 10.dp),
            color = AppTheme.colors.contentColor,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}
