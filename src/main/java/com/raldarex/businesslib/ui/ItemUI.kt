/*
 * Builds Compose rows for list entries: a tappable row with optional start icon, trailing content
 * and end icon, two label/value rows that differ in which side is bold, and a thin wrapper for
 * string resources. Each row fills the full width and gives its text a layout weight, so the text
 * takes the space left over and pushes later children to the right edge. ListItem has a fixed
 * height, while the label/value rows have only a minimum height and grow when text wraps.
 */
package com.raldarex.businesslib.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.theme.AppShapes

/**
 * The text carries weight 1, so it absorbs all width the icons and value do not use; long text
 * wraps or clips inside the fixed height rather than pushing the end icon off the row. When
 * onClick is null the click modifier and ripple are still attached, but the tap does nothing.
 */
@Composable
fun ListItem(
    text: String,
    fontSize: Int = 14,
    fontColor: Color = AppTheme.colors.primary,
    fontFamily: FontFamily = FontFamily.Default,
    startIconId: Int? = null,
    startIconSize: Int = 18,
    endIconId: Int? = null,
    endIconSize: Int = 14,
    height: Int = 46,
    background: Color? = null,
    // Optional trailing content shown between the text and the end icon
    value: @Composable (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    // clip is applied before background, so the fill is drawn inside AppShapes.shape; reversing
    // the two would paint a plain rectangle behind the clipped content.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(AppShapes.shape)
            .height(height.dp)
            .then(
                if (background != null) Modifier.background(background) else Modifier
            )
            .clickableSingle(
                interactionSource = MutableInteractionSource(),
                indication = ripple(),
                onClick = { onClick?.invoke() }
            )
            ,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon gets 18dp padding on both sides, so with the default size the text starts at 18
        // + 18 + 18 = 54dp.
        if (startIconId != null)
            Image(
                painterResource(startIconId),
                contentDescription = null,
                Modifier
                    .padding(horizontal = 18.dp)
                    .size(startIconSize.dp))
        // The 20dp start padding is used only when there is no start icon, because the icon's own
        // padding already spaces the text from the edge.
        Text(
            text,
            Modifier
                .padding(
                    start = if (startIconId == null) 20.dp else 0.dp,
                    end = 4.dp
                )
                .weight(1.0f)
            ,
            color = fontColor,
            fontSize = fontSize.sp,
            fontFamily = fontFamily,
        )
        // Rendered after the weighted text, so the value sits just left of the end icon, or at the
        // right edge if there is none.
        value?.invoke()
        if (endIconId != null)
            Image(
                painterResource(endIconId),
                contentDescription = null,
                Modifier
                    .padding(end = 10.dp)
                    .size(endIconSize.dp))
    }
}

/**
 * The label is bold and left-aligned and the value is right-aligned; the two weights split the row
 * width, so startWeight 2 and endWeight 1 give the label two thirds.
 */
@Composable
fun ListItemNormal(
    label: String,
    value: String,
    startWeight: Float = 1.0f,
    endWeight: Float = 1.0f,
    startFontSize: Int = 13,
    endFontSize: Int = 13,
    startFontFamily: FontFamily = FontFamily.Default,
    endFontFamily: FontFamily = FontFamily.Default,
) {
    // heightIn sets only a minimum, so a row whose label or value wraps grows taller than 46dp.
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 46.dp)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            label,
            Modifier
                .padding(end = 4.dp)
                .weight(startWeight),
            fontSize = startFontSize.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = startFontFamily,
        )
        Text(
            value,
            Modifier
                .padding(start = 6.dp)
                .weight(endWeight),
            fontSize = endFontSize.sp,
            fontFamily = endFontFamily,
            textAlign = TextAlign.End,
        )
    }
}

/**
 * Matches ListItemNormal, but the value is bold rather than the label, both texts use the theme
 * text colour, and 6dp of vertical padding is added.
 */
@Composable
fun ListItemRightBold(
    label: String,
    value: String,
    startWeight: Float = 1.0f,
    endWeight: Float = 1.0f,
    startFontSize: Int = 13,
    endFontSize: Int = 13,
    startFontFamily: FontFamily = FontFamily.Default,
    endFontFamily: FontFamily = FontFamily.Default,
    softWrap: Boolean = true,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 46.dp)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            label,
            Modifier
                .padding(end = 4.dp)
                .weight(startWeight),
            color = AppTheme.colors.text,
            fontSize = startFontSize.sp,
            fontFamily = startFontFamily,
        )
        // With softWrap false the value stays on one line, and any overflow is clipped by Text's
        // default overflow.
        Text(
            value,
            Modifier
                .padding(start = 6.dp)
                .weight(endWeight),
            color = AppTheme.colors.text,
            fontSize = endFontSize.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = endFontFamily,
            textAlign = TextAlign.End,
            softWrap = softWrap,
        )
    }
}

/**
 * Forwards to Compose's stringResource. The call must be fully qualified because this function has
 * the same simple name, and an unqualified call would resolve to itself and recurse.
 */
@Composable
fun stringResource(id: Int): String {
    return androidx.compose.ui.res.stringResource(id)
}
