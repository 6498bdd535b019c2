package com.raldarex.businesslib.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * A dialog's text button: the caller's modifier gives its size, border or fill.
 */
@Composable
fun DialogButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, textColor: Color = Color.Unspecified) {
    Box(modifier = modifier.clickableSingle(onClick = onClick), contentAlignment = Alignment.Center) {
        Text(text = text, color = textColor, fontSize = 14.sp)
    }
}
