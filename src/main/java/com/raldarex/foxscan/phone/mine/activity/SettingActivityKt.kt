/*
 * Holds two composable lambdas for an AnimatedContentScope that each render one Text with 5dp end
 * padding; the first chooses a localized unit label from a Boolean, the second shows its String
 * argument.
 */
package com.raldarex.foxscan.phone.mine.activity

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import res.AppStrings

internal object SettingActivityKt {
    // Unit system label: metric when true, imperial otherwise.
    val `lambda-1`: @Composable AnimatedContentScope.(Boolean) -> Unit = { isMetric ->
        val text = if (isMetric) {
            // stringResource looks the label up in the current locale on each recomposition.
            stringResource(AppStrings.setting_metric)
        } else {
            stringResource(AppStrings.setting_imperial)
        }
        Text(text, Modifier.padding(end = 5.dp))
    }

    /**
     * The String is displayed unchanged, with no resource lookup.
     */
    val `lambda-2`: @Composable AnimatedContentScope.(String) -> Unit = { it ->
        Text(it, Modifier.padding(end = 5.dp))
    }
}
