package com.raldarex.ocrmodule.tesseract.scanner.utils

import android.graphics.Bitmap
import com.google.zxing.PlanarYUVLuminanceSource

/** Pictures made from a camera frame's luminance (the Y plane). */
object DecoderUtil {
    /**
     * The grey picture of [source]'s area, starting at [left], [top] of the frame whose rows are
     * [dataWidth] bytes long in [data].
     */
    @JvmStatic
    fun renderCroppedGreyScaleBitmap(source: PlanarYUVLuminanceSource, data: ByteArray, dataWidth: Int, left: Int, top: Int): Bitmap {
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val row = (y + top) * dataWidth + left
            for (x in 0 until width) {
                val grey = data[row + x].toInt() and 0xff
                pixels[y * width + x] = (0xff shl 24) or (grey * 0x00010101)
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
