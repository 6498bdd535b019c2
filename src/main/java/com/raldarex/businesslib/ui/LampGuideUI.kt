package com.raldarex.businesslib.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.businesslib.ui.theme.AppTheme

/**
 * A light group's name on a small card tinted with the group's gradient (red, amber or green).
 */
@Composable
fun TintedLabelCardsView(label: String, vararg colorStops: Pair<Float, Color>) {
    Box(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .background(Brush.horizontalGradient(*colorStops), AppShapes.chip()),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The closing text of the lamp guide's card: what a fault light that stays on means.
 */
@Composable
fun FaultLightRemainsMeanView(modifier: Modifier, text: String) {
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp),
        color = AppTheme.colors.secondaryTextColor,
        fontSize = 12.sp
    )
}
