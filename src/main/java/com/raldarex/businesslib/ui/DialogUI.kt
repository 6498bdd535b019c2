package com.raldarex.businesslib.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.raldarex.businesslib.BusinessLibStrings
import com.raldarex.businesslib.ui.theme.AppTheme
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

/**
 * A message dialog: title, text, and a cancel button (when cancelText or onCancel is given)
 * beside the confirm button. Dismissing it outside calls onDismiss.
 */
@Composable
fun MessageDialog(
    text: String,
    title: String? = null,
    cancelText: String? = null,
    confirmMsg: String? = null,
    onCancel: (() -> Unit)? = null,
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = onCancel ?: {}
) {
    Dialog(onDismissRequest = MessageDialogDismissCallback(onDismiss)) {
        Column(Modifier.background(AppTheme.colors.card, RoundedCornerShape(10.dp)).padding(15.dp)) {
            if (title != null) {
                Text(text = title, color = AppTheme.colors.title, fontSize = 16.sp, modifier = Modifier.padding(bottom = 10.dp))
            }
            Text(text = text, color = AppTheme.colors.bodyText, fontSize = 14.sp)
            Row(Modifier.fillMaxWidth().padding(top = 15.dp).height(40.dp), horizontalArrangement = Arrangement.spacedBy(15.dp)) {
                if (cancelText != null || onCancel != null) {
                    DialogButton(cancelText ?: stringResource(BusinessLibStrings.cancel), ComposeDialogCancelCallback(onCancel ?: onDismiss),
                        Modifier.weight(1f).height(40.dp), AppTheme.colors.accent)
                }
                DialogButton(confirmMsg ?: stringResource(BusinessLibStrings.ok), MessageDialogConfirmCallback(onConfirm),
                    Modifier.weight(1f).height(40.dp).background(AppTheme.colors.accent, RoundedCornerShape(8.dp)), AppTheme.colors.buttonText)
            }
        }
    }
}

/**
 * A progress dialog: the text over a bar that follows the animatable, with its percentage thumb.
 */
@Composable
fun ProgressDialog(progress: Animatable<Float, *>, text: String, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Column(Modifier.background(AppTheme.colors.card, RoundedCornerShape(10.dp)).padding(15.dp)) {
            Text(text = text, color = AppTheme.colors.bodyText, fontSize = 14.sp)
            BoxWithConstraints(Modifier.padding(top = 10.dp)) {
                ProgressDialogContent(progress)
            }
            LinearProgressIndicator(progress = { progress.value }, modifier = Modifier.fillMaxWidth().height(10.dp))
        }
    }
}
