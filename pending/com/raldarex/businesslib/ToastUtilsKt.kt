package com.raldarex.businesslib

import android.widget.Toast
import com.blankj.utilcode.util.y_2
import ui.ToastHelper

fun Int.showToastRes(duration: Int = Toast.LENGTH_SHORT) {
    ToastHelper.showResourceWithDuration(y_2.a(), this, duration)
}

fun CharSequence.showToast(duration: Int = Toast.LENGTH_SHORT) {
    if (this.isEmpty()) {
        return
    }
    ToastHelper.showText(y_2.a(), this, duration)
}
