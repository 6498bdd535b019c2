/*
 * Shows a string in a Compose Text and, when it contains an ellipsis, strips every ellipsis and
 * appends a looping Lottie animation at the end. The animation is loaded and recolored once, the
 * text is rebuilt with an inline placeholder id, and a map binds that id to the composable that
 * draws the animation.
 */
package com.raldarex.businesslib.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.raldarex.businesslib.R

/**
 * TextLoading
 * 用法说明：
 * text多省略号时，省略号连续出现三/四次，替换成Text和TextLoading
 */
@Composable
fun TextLoading(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
) {
    // Loading is asynchronous; the result is remembered, so recomposition does not reload the raw
    // resource.
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.text_loading))
    // The "**" key path matches Shape Fill at any depth, so every fill takes this color; an
    // unspecified color falls back to the text style color, then to the local content color.
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            LottieProperty.COLOR,
            color.takeOrElse { LocalTextStyle.current.color.takeOrElse { LocalContentColor.current } }.toArgb(),
            "**", "Shape", "Fill"
        ),
    )
    var finallyAppendText: AnnotatedString = buildAnnotatedString {
        // Any of the three forms triggers the animation, wherever it sits in the string.
        if (text.contains("…") || text.contains("...") || text.contains("....")) {
            // The four-dot form is removed before the three-dot one; otherwise "Wait...." would
            // leave "Wait." instead of "Wait".
            append(text.replace("....", "").replace("...", "").replace("…", ""))
            // This id must equal the inlineContent key below, which supplies the composable for
            // this slot.
            appendInlineContent("inlineDividerId", "[divider]")
        } else {
            append(text)
        }
    }
    // The placeholder reserves a 20.sp by 10.sp box centered on the line, so it grows with the
    // font scale.
    val inlineContent = mapOf(
        Pair(
            "inlineDividerId",
            InlineTextContent(
                Placeholder(
                    width = 20.sp,
                    height = 10.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                )
            ) {
                // The slot is laid out in the placeholder box, so the 30.dp request is bounded by
                // it and Crop fills that box; a null composition draws nothing.
                LottieAnimation(
                    composition = getComposition(composition),
                    modifier = Modifier.size(30.dp),
                    iterations = LottieConstants.IterateForever,
                    dynamicProperties = dynamicProperties,
                    contentScale = ContentScale.Crop
                )
            }
        )
    )
    Text(
        text = finallyAppendText,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        inlineContent = inlineContent
    )
}

/**
 * unwrapComposition
 * @param result LottieCompositionResult
 * @return LottieComposition?
 */
fun unwrapComposition(result: LottieCompositionResult): LottieComposition? {
    // Null while the composition is still loading or has failed.
    return result.value
}

/**
 * getComposition
 * @param result LottieCompositionResult
 * @return LottieComposition?
 */
fun getComposition(result: LottieCompositionResult): LottieComposition? {
    return unwrapComposition(result)
}
