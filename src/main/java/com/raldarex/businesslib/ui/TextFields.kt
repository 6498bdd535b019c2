/*
 * Jetpack Compose input widgets that share one row layout: an optional 14dp leading image, an
 * optional label, a BasicTextField weighted to fill the remaining width, and a trailing icon shown
 * only while the text is non-empty. The hint is drawn inside the field's decoration box only while
 * the text is empty. PasswordInputText keeps its own show/hide flag and swaps the masking
 * transformation from it. The two InputText overloads differ in who holds the text: one reads and
 * clears a MutableState it is given, the other only reports changes for a caller-held String.
 * ClickableEllipsizedText writes its measured overflow into caller-owned state, and that state in
 * turn drives the underline.
 */
package com.raldarex.businesslib.ui

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ripple
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldarex.businesslib.R
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.businesslib.ui.theme.AppTheme

/**
 * 密码输入框
 */
@Composable
fun PasswordInputText(
    text: String,
    onValueChange: ((String) -> Unit),
    modifier: Modifier = Modifier,
    hint: String?=null,
    label: String? = null,
    @DrawableRes startIcon: Int?=null,
    background: Color = AppTheme.colors.background,
    shape: Shape = AppShapes.medium,
) {
    // The flag is remembered, so it survives recomposition, but it starts false (masked) and
    // resets whenever the composable leaves composition.
    var passwordVisible by remember { mutableStateOf(false) }
    // The caller's modifier comes first, so the caller sets the size (the previews use 50dp
    // height). The background is applied before the padding, so the colour and shape also cover
    // the 8dp inner margins.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .background(background, shape)
            .padding(horizontal = 8.dp)
    ) {
        // The image is emitted only for a non-null resource id; a null id leaves no gap, because
        // the 8dp end padding belongs to the image itself.
        if (startIcon != null) {
            Image(
                painter = painterResource(startIcon),
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(14.dp),
                contentDescription = null
            )
        }
        // Unlike both InputText overloads, this label has no end padding, so the field starts
        // right after the label text.
        if (label != null) {
            Text(
                text = label,
                color = AppTheme.colors.textHint
            )
        }
        // weight(1f) gives the field whatever width the icon, label and toggle leave. The value is
        // hoisted, so typing shows only if the caller writes the new string back into text. No
        // imeAction is set here, unlike both InputText overloads.
        BasicTextField(
            modifier = Modifier.weight(1f),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            visualTransformation = if (passwordVisible)
                VisualTransformation.None
            else
                PasswordVisualTransformation(),
            textStyle = TextStyle(
                fontSize = 14.sp,
                color = AppTheme.colors.textPrimary,
            ),
            value = text,
            onValueChange = onValueChange,
            singleLine = true,
        ) { innerTextField ->
            if (text.isEmpty()) {
                // A null hint is shown as an empty string, and the hint disappears as soon as the
                // caller's text has one character.
                Text(
                    text = hint ?: "",
                    color = AppTheme.colors.textHint,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Justify
                )
            }
            // The decoration box must invoke innerTextField, otherwise the editable text and
            // cursor are never shown.
            innerTextField()
        }
        // 有内容时才显示明文/密文切换按钮
        if (text.isNotEmpty()) {
            // The toggle exists only while there is text, and passwordVisible keeps its last value
            // after clearing. On a toggle, the new icon slides in from below and fades in over
            // 220ms after a 90ms delay. The old icon slides up and fades out in 90ms.
            AnimatedContent(
                targetState = passwordVisible,
                transitionSpec = {
                    (slideInVertically { it } + fadeIn(tween(220, delayMillis = 90))) togetherWith
                        (slideOutVertically { -it } + fadeOut(tween(90)))
                },
                label = ""
            ) { visible ->
                Icon(
                    painter = painterResource(
                        if (visible) R.drawable.ic_password_show else R.drawable.ic_password_hide
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .size(16.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple()
                        ) {
                            // The flag is flipped from this content's own state, not from
                            // passwordVisible. Example: while the icon for false is still leaving,
                            // a tap on it sets true, which is already the target, so nothing
                            // changes.
                            passwordVisible = !visible
                        }
                )
            }
        }
    }
}

/**
 * 输入框，清空按钮同时清空 [text] 并回调空串
 */
@Composable
fun InputText(
    text: MutableState<String>,
    onValueChange: ((String) -> Unit),
    modifier: Modifier = Modifier,
    hint: String?=null,
    label: String? = null,
    @DrawableRes startIcon: Int?=null,
    background: Color = AppTheme.colors.background,
    shape: Shape = AppShapes.medium,
    keyboardType: KeyboardType = KeyboardType.Text,
    maxLines: Int = Int.MAX_VALUE,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // The field never writes into text itself; it only calls onValueChange. The caller must set
    // text.value there (as PreviewInput does), or typed characters will not appear. Only the clear
    // icon writes text.value directly.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .background(background, shape)
            .padding(horizontal = 8.dp)
    ) {
        if (startIcon != null) {
            Image(
                painter = painterResource(startIcon),
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(14.dp),
                contentDescription = null
            )
        }
        // The label gets an 8dp gap before the field here.
        if (label != null) {
            Text(
                text = label,
                modifier = Modifier.padding(end = 8.dp),
                color = AppTheme.colors.textHint
            )
        }
        // The IME shows a Done action. maxLines defaults to Int.MAX_VALUE, so the field can grow
        // to several lines unless the caller limits it. A caller-supplied visualTransformation is
        // applied to display only, not to the stored value.
        BasicTextField(
            value = text.value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Done),
            textStyle = TextStyle(
                fontSize = 14.sp,
                color = AppTheme.colors.textPrimary,
            ),
            maxLines = maxLines,
            visualTransformation = visualTransformation,
        ) { innerTextField ->
            if (text.value.isEmpty()) {
                Text(
                    text = hint ?: "",
                    color = AppTheme.colors.textHint,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Justify
                )
            }
            innerTextField()
        }
        // The clear icon tracks text.value: it scales in over 220ms after a 90ms delay when text
        // appears, and scales out over 220ms when the text empties.
        AnimatedVisibility(
            visible = text.value.isNotEmpty(),
            enter = scaleIn(tween(220, delayMillis = 90)),
            exit = scaleOut(tween(220))
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(16.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple()
                    ) {
                        // The state is emptied before the callback, so the field clears even if
                        // onValueChange ignores its argument. If the callback also assigns
                        // text.value = it, the second write is the same empty string.
                        text.value = ""
                        onValueChange.invoke("")
                    }
            )
        }
    }
}

/**
 * 输入框，文本由调用方持有，清空按钮回调空串
 */
@Composable
fun InputText(
    text: String,
    onValueChange: ((String) -> Unit),
    modifier: Modifier = Modifier,
    hint: String?=null,
    label: String? = null,
    textColor: Color = AppTheme.colors.textPrimary,
    @DrawableRes startIcon: Int?=null,
    background: Color = AppTheme.colors.background,
    shape: Shape = AppShapes.medium,
    keyboardType: KeyboardType = KeyboardType.Text,
    maxLines: Int = Int.MAX_VALUE,
) {
    // This overload holds no state: the displayed text is exactly the given String, and every
    // change, including clearing, reaches the caller only through onValueChange.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .background(background, shape)
            .padding(horizontal = 8.dp)
    ) {
        if (startIcon != null) {
            Image(
                painter = painterResource(startIcon),
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(14.dp),
                contentDescription = null
            )
        }
        if (label != null) {
            Text(
                text = label,
                modifier = Modifier.padding(end = 8.dp),
                color = AppTheme.colors.textHint
            )
        }
        // The IME shows a Next action, and the text colour comes from textColor rather than the
        // theme. No visual transformation parameter exists here, so input is shown as typed.
        BasicTextField(
            value = text,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Next),
            textStyle = TextStyle(
                fontSize = 14.sp,
                color = textColor,
            ),
            maxLines = maxLines,
        ) { innerTextField ->
            if (text.isEmpty()) {
                Text(
                    text = hint ?: "",
                    color = AppTheme.colors.textHint,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Justify
                )
            }
            innerTextField()
        }
        AnimatedVisibility(
            visible = text.isNotEmpty(),
            enter = scaleIn(tween(220, delayMillis = 90)),
            exit = scaleOut(tween(220))
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(16.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple()
                    ) {
                        // Clearing only reports an empty string; if the caller does not apply it,
                        // the text and the clear icon both stay.
                        onValueChange.invoke("")
                    }
            )
        }
    }
}

/**
 * Wires PasswordInputText to a delegated local state, so each edit is written back and the field
 * recomposes with it.
 */
@Preview
@Composable
private fun PreviewPassword() {
    var text by remember { mutableStateOf("") }
    PasswordInputText(
        text = text,
        onValueChange = { text = it },
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(50.dp),
        hint = "请输入密码",
        startIcon = R.drawable.icon_people_large
    )
}

@Preview
@Composable
private fun PreviewInput() {
    // Passes the MutableState and also writes to it in the callback, which is the pattern the
    // first InputText overload requires. With an empty hint, nothing is shown while the field is
    // empty.
    val text = remember { mutableStateOf("") }
    InputText(
        text = text,
        onValueChange = { text.value = it },
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(50.dp),
        hint = "",
        label = "品牌"
    )
}

/**
 * 可点击的省略文本，超出时加下划线
 * @param text 文本内容
 * @param isOverflow 是否超出
 * @param fontSize 文本大小
 * @param color 文本颜色
 */
@Composable
fun ClickableEllipsizedText(
    modifier: Modifier = Modifier,
    text: String,
    isOverflow: MutableState<Boolean>,
    fontSize: TextUnit = TextUnit.Unspecified,
    color: Color = AppTheme.colors.text,
) {
    // 按子元素测得的尺寸摆放
    Layout(
        content = {
            Text(
                text = text,
                fontSize = fontSize,
                color = color,
                textDecoration = if (isOverflow.value) TextDecoration.Underline else TextDecoration.None,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier,
                onTextLayout = { textLayoutResult ->
                    isOverflow.value = textLayoutResult.hasVisualOverflow // 检查文本是否超出可见区域
                }
            )
        },
        modifier = modifier
    ) { measurables, constraints ->
        val placeable = measurables.first().measure(constraints)
        // The single Text child is measured with the incoming constraints, and the layout takes
        // exactly its size. The child's onTextLayout stores hasVisualOverflow into isOverflow, and
        // that value is read back for textDecoration. So once one-line ellipsizing truncates the
        // text, the flag becomes true and the next recomposition adds the underline.
        layout(placeable.width, placeable.height) {
            // Because the layout is exactly as wide as the child, placeRelative at 0,0 lands in
            // the same spot in both left-to-right and right-to-left layouts.
            placeable.placeRelative(0, 0)
        }
    }
}

/**
 * Preview of the overflow flag, using the same text inside a Surface.
 */
@Preview
@Composable
private fun PreviewClick() {
    // The flag lives here, so the preview owns the state that ClickableEllipsizedText updates
    // after each text layout.
    val isOverflow = remember { mutableStateOf(false) }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.background
    ) {
        Box(modifier = Modifier.padding(16.dp)) {
            // Whether this sentence overflows depends on the preview width less the 16dp padding;
            // when it does, the flag flips to true and the underline appears.
            ClickableEllipsizedText(
                modifier = Modifier.fillMaxWidth(),
                text = "This is a very long text that will probably need ellipsis",
                isOverflow = isOverflow
            )
        }
    }
}
