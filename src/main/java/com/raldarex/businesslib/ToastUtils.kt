package com.raldarex.businesslib

import android.widget.Toast
import com.blankj.utilcode.util.Utils
import ui.ToastHelper

fun Int.showToastRes(duration: Int = Toast.LENGTH_SHORT) {
    ToastHelper.showResourceWithDuration(Utils.getApp(), this, duration)
}

fun CharSequence.showToast(duration: Int = Toast.LENGTH_SHORT) {
    if (this.isEmpty()) {
        return
    }
    ToastHelper.showText(Utils.getApp(), this, duration)
}
