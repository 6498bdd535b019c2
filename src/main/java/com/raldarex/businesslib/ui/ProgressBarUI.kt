package com.raldarex.businesslib.ui

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.raldarex.businesslib.R

@Composable
fun GradientLinearProgressIndicator(
    modifier: Modifier,
    width: Dp,
    background: Color,
    foregroundColor: Brush,
    percent: Int
) {
    // The caller's modifier is applied to both the track and the fill, so anything in it (padding,
    // size) also shapes the inner bar.
    Box(modifier = modifier.background(background).width(width)) {
        // Integer math with width first: percent 37 of 200.dp gives 7400.dp / 100 = 74.dp; percent
        // above 100 overflows the track, below 0 gives a negative width.
        Box(modifier = modifier.background(foregroundColor).width(percent * width / 100))
    }
}

@Composable
fun ImageAnimationComponent(picRes:Int,
                            marginStart:Dp = 0.dp,
                            marginEnd: Dp = 25.dp
) {
    val infiniteTransition = rememberInfiniteTransition(label = "infinite transition")
    // One full turn every 2800 ms, restarting from 0 each cycle, so 360 and 0 coincide and the
    // loop shows no jump.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2800, easing = LinearEasing),
        ),
        label = "Rotate transition"
    )
    // Translucent circle behind the images
    BoxWithConstraints  { // Step 1: Use BoxWithConstraints to size the content from the available height
        // maxHeight must be bounded; under an unbounded height constraint this scale has no finite
        // size to work from.
        val boxHeight = 1.05f* this.maxHeight // Step 2: Circle slightly larger than the available height

        // unbounded = true lets the circle keep its 1.05x size even when that exceeds the incoming
        // constraints, instead of being clamped.
        Box(
            modifier = Modifier
                .wrapContentSize(unbounded = true)
                .size(boxHeight)
                .background(
                    shape = RoundedCornerShape(boxHeight),
                    color = Color(0x4DB2CEF5)
                )
        )

        // Declared after the translucent circle, so both images draw on top of it.
        ConstraintLayout {
            // Step 3: Define Reference IDs - Associates each composable with a unique reference for layout rules
            val (background, vehicleImage) = createRefs()

            // Step 4: Rotating Background Image
            Image(
                painter = painterResource(R.drawable.ic_diagnose_rotate_circle),
                contentDescription = "Background",
                modifier = Modifier
                    // Step 5: Constrain Background to Parent
                    .constrainAs(background) {
                        top.linkTo(parent.top) // Background starts at the parent's top
                        start.linkTo(parent.start) // Background starts at the parent's start
                        end.linkTo(parent.end) // Background ends at the parent's end
                    }
                    .size(boxHeight)
                    .graphicsLayer(rotationZ = rotation)
            )

            // Step 6: Foreground Image
            Image(
                // Step 7: Load Image from ID drawable resource
                painter = painterResource(picRes),
                contentDescription = "Vehicle Image",
                modifier = Modifier
                    // Step 8: Constrain Foreground to Background
                    .constrainAs(vehicleImage) {
                        // Tied to both top and bottom of the rotating ring, the image is centred
                        // vertically on it; the unequal default margins (0 start, 25 end) shift it
                        // left of horizontal centre.
                        top.linkTo(background.top) // Vehicle image starts at the background's top
                        bottom.linkTo(background.bottom)
                        start.linkTo(background.start, marginStart)
                        end.linkTo(background.end, marginEnd)
                        // wrapContent keeps the image's own width rather than stretching it
                        // between the start and end links.
                        width = Dimension.wrapContent
                    },
               )
        }
    }
}
