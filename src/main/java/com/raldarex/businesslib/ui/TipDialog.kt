package com.raldarex.businesslib.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * A tip dialog with a title, the caller's content and two buttons, left and right; the dismiss
 * handler runs when the user taps outside or presses back.
 */
@Composable
fun TipDialog(
    titleContent: String,
    leftButtonContent: String,
    rightButtonContent: String,
    dismissHandler: () -> Unit,
    leftButtonClick: () -> Unit,
    rightButtonClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    AlertDialog(
        onDismissRequest = dismissHandler,
        title = { Text(titleContent, fontSize = 16.sp) },
        text = content,
        dismissButton = { DialogButton(leftButtonContent, leftButtonClick) },
        confirmButton = { DialogButton(rightButtonContent, rightButtonClick) },
    )
}
