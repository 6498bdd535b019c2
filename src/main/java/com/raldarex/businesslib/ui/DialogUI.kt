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
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.DialogProperties
import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import com.raldarex.businesslib.R
import com.raldarex.ocrmodule.tesseract.scanner.utils.Tools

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

/**
 * A message with cancel and confirm buttons, and a title when one is given.
 */
@Composable
fun ConfirmDialog(
    content: String,
    title: String? = null,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit = {}
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = title?.let { { Text(it, fontSize = 16.sp) } },
        text = { Text(content, color = AppTheme.colors.bodyText, fontSize = 14.sp) },
        confirmButton = { DialogButton(stringResource(BusinessLibStrings.ok), onConfirm, textColor = AppTheme.colors.accent) },
        dismissButton = { DialogButton(stringResource(BusinessLibStrings.cancel), onDismiss) },
    )
}

/**
 * The confirm dialog shown while isOpen holds true; cancelling or dismissing writes false to it.
 */
@Composable
fun StateConfirmDialog(
    isOpen: MutableState<Boolean>,
    content: String,
    title: String? = null,
    onCancel: () -> Unit = { isOpen.value = false },
    onConfirm: () -> Unit
) {
    if (isOpen.value) {
        ConfirmDialog(content = content, title = title, onConfirm = onConfirm, onDismiss = onCancel)
    }
}

/**
 * The app-upgrade dialog: icon, title, then the message with its buttons, or the download
 * progress once the download button is gone.
 */
@Composable
fun upgradeAppDialog(
    icon: Int,
    title: String,
    content: String,
    showDownloadButton: Boolean,
    progress: Animatable<Float, *>,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    Dialog(onDismissRequest = onCancel) {
        Column(
            Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)).padding(vertical = 15.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painterResource(icon), null, Modifier.size(60.dp))
            Text(title, Modifier.padding(top = 10.dp), color = AppTheme.colors.bodyText, fontSize = 16.sp)
            AnimatedContent(
                targetState = !showDownloadButton, label = "",
                content = UpgradeDialogContent(progress, content, onCancel, onConfirm)
            )
        }
    }
}

/**
 * A dialog that can't be dismissed, showing a spinner over the message while work runs.
 */
@Composable
fun waitingDialog(message: String) {
    Dialog(onDismissRequest = {}, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
        Column(
            Modifier.background(Color.White, RoundedCornerShape(12.dp)).padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(Modifier.size(36.dp), color = AppTheme.colors.accent)
            Text(message, Modifier.padding(top = 12.dp), color = AppTheme.colors.bodyText, fontSize = 14.sp)
        }
    }
}

/**
 * The recognition result dialog: the scanned picture, the text read from it (editable), a tip while the
 * text is no valid VIN, and retry / confirm.
 */
@Composable
fun DialogUI(
    text: String,
    bitmap: Bitmap,
    title: String,
    onTextChange: (String) -> Unit,
    onRetry: () -> Unit,
    onConfirm: () -> Unit
) {
    Dialog(onDismissRequest = onRetry) {
        Column(Modifier.background(AppTheme.colors.card, RoundedCornerShape(10.dp)).padding(15.dp)) {
            Text(text = title, color = AppTheme.colors.title, fontSize = 16.sp, modifier = Modifier.padding(bottom = 10.dp))
            Image(bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxWidth().height(80.dp),
                contentScale = ContentScale.Fit)
            InputText(text, onTextChange, Modifier.fillMaxWidth().padding(top = 10.dp).height(50.dp), maxLines = 1)
            AnimatedVisibility(!Tools.isVIN(text), Modifier.fillMaxWidth().padding(top = 5.dp)
                .background(Color.Red, RoundedCornerShape(4.dp)), content = ComposableSingletonsDialogUIKt.lambda1)
            Row(Modifier.fillMaxWidth().padding(top = 15.dp).height(40.dp), horizontalArrangement = Arrangement.spacedBy(15.dp)) {
                DialogButton(stringResource(R.string.retry), onRetry, Modifier.weight(1f).height(40.dp), AppTheme.colors.accent)
                DialogButton(stringResource(BusinessLibStrings.ok), onConfirm,
                    Modifier.weight(1f).height(40.dp).background(AppTheme.colors.accent, RoundedCornerShape(8.dp)), AppTheme.colors.buttonText)
            }
        }
    }
}
