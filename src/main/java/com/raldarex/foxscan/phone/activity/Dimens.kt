package com.raldarex.foxscan.phone.activity

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Spacing of the phone screens; [com.raldarex.businesslib.ui.theme.FoxComposeTheme] scales dp to a 360dp-wide screen. */
internal val x20: Dp = 20.dp
