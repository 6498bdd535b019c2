package com.raldarex.ocrmodule.tesseract.scanner.utils

import android.content.Context
import android.graphics.Point

/** The screen's size in pixels, which the decoder maps the finder frame from. */
object ScreenUtils {
    @JvmStatic
    fun getScreenResolution(context: Context): Point? {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }
}
