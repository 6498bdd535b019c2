/*
 * Stores a composable lambda that draws one full-width row holding a small white close icon and a
 * white 12sp hint text taken from BusinessLibStrings. The lambda is declared with
 * AnimatedVisibilityScope as its receiver, so it can only be passed as content of an
 * AnimatedVisibility.
 */
package com.raldarex.businesslib.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldarex.businesslib.BusinessLibStrings

object ComposableSingletonsDialogUIKt {
    /**
     * Padding arguments run start, top, end, bottom, so the row gets 10dp on each side, 5dp above
     * and nothing below.
     */
    @JvmField
    var lambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(10.dp, 5.dp, 10.dp, 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null content description keeps the icon out of accessibility announcements, which
            // leaves the text beside it to carry the meaning.
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null,
                Modifier.size(16.dp),
                tint = Color.White
            )
            // stringResource looks up the id when the row is composed, so the text comes from the
            // app's current resources.
            Text(
                text = stringResource(id = BusinessLibStrings.tip_input_correct_vin),
                Modifier.padding(horizontal = 5.dp),
                color = Color.White,
                fontSize = 12.sp
            )
        }
    }
}
