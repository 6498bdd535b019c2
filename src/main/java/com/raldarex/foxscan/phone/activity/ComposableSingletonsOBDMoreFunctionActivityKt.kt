/*
 * Draws an illustration with two tip labels laid over it, positioned from the width that a
 * BoxWithConstraints parent offers. The image is centered at the top with a fixed 260dp height.
 * The labels are placed at fixed fractions of that height, one aligned to the right and one to the
 * left, each inset by the same side margin.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.foxscan.phone.R

object ComposableSingletonsOBDMoreFunctionActivityKt {
    /**
     * For a maxWidth of 400dp, the image is about 337dp wide and the side inset m3 is 32dp. The
     * tips start 91dp and about 148dp from the top. The background is applied after the offset
     * padding and before the 14/8dp padding, so the tinted shape wraps the text with that inner
     * spacing but does not cover the offset.
     */
    @JvmField
    var lambda1: @Composable BoxWithConstraintsScope.() -> Unit = {
        val m = maxWidth * 0.843f
        val m2 = 260.dp
        val m3 = maxWidth * 0.08f
        Image(painterResource(R.drawable.ic_obd_more_function), "", Modifier.size(m, m2).align(Alignment.TopCenter))
        Text(
            stringResource(R.string.tip_diverse_functionality),
            Modifier.padding(top = m2 * 0.35f, end = m3)
                .background(Color(0xB3D6E5FA), AppShapes.tipShape())
                .padding(horizontal = 14.dp, vertical = 8.dp)
                .align(Alignment.TopEnd),
            color = Color(0xFF8CB8EF), fontSize = 12.sp
        )
        Text(
            stringResource(R.string.tip_on_demand),
            Modifier.padding(start = m3, top = m2 * 0.57f)
                .background(Color(0xB3D6E5FA), AppShapes.tipShape())
                .padding(horizontal = 14.dp, vertical = 8.dp)
                .align(Alignment.TopStart),
            color = Color(0xFF8CB8EF), fontSize = 12.sp
        )
    }
}
