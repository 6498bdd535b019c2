/*
 * Holds one composable lambda for AnimatedContent keyed on a Boolean connection flag. It shows the
 * Bluetooth title followed by a connected or disconnected label in small, hint-colored text.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.foxscan.phone.R

object ComposableSingletonsVCIUpgradePhoneActivityKt {
    @JvmField
    var lambda1: @Composable AnimatedContentScope.(Boolean) -> Unit = { connected ->
        val str = if (connected) {
            stringResource(R.string.title_bluetooth) + " " + stringResource(R.string.bluetooth_connected)
        } else {
            stringResource(R.string.title_bluetooth) + " " + stringResource(R.string.bluetooth_disconnect)
        }
        Text(str, color = AppTheme.colors.textHint, fontSize = 10.sp)
    }
}
