package com.raldarex.ocrmodule.tesseract.scanner.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * The finder frame over the camera preview: the band the VIN is held in (90 % of the width, a
 * sixth of the height, centred), shaded around; the decoder reads only what lies inside [rect].
 */
class ScannerFinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val rect = Rect()
    private val shade = Paint().apply { color = 0x60000000 }
    private val frame = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val frameHeight = h / 6
        rect.set(w / 20, (h - frameHeight) / 2, w - w / 20, (h + frameHeight) / 2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), rect.top.toFloat(), shade)
        canvas.drawRect(0f, rect.bottom.toFloat(), width.toFloat(), height.toFloat(), shade)
        canvas.drawRect(rect, frame)
    }
}
