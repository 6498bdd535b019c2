/*
 * Holds the state of a VIN camera scan: the recognized text, the processing flag and the torch
 * state as Compose state, plus the captured bitmap and an atomic scanning flag that threads can
 * share. detectVin stores the chosen line and the bitmap and marks processing, and reset clears
 * all of these.
 */
package com.raldarex.app.diag.models

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.raldarex.ocrmodule.tesseract.scanner.utils.Tools
import java.util.concurrent.atomic.AtomicBoolean

class VinScanViewModel : ViewModel() {
    private val processing = mutableStateOf(false)
    private val vinText = mutableStateOf("")
    private val torchOn = mutableStateOf(false)
    var bitmap: Bitmap? = null
        private set
    val scanning = AtomicBoolean(false)

    fun setVinState(value: String) {
        vinText.value = value
    }

    fun setTorchOn(value: Boolean) {
        torchOn.value = value
    }

    fun getVinText(): String {
        return vinText.value
    }

    fun setProcessing(value: Boolean) {
        processing.value = value
    }

    fun getProcessing(): Boolean {
        return processing.value
    }

    fun getTorchOn(): Boolean {
        return torchOn.value
    }

    fun reset() {
        setVinState("")
        // recycle frees the bitmap's pixel memory before the reference is dropped, so the bitmap
        // must not be drawn afterwards.
        bitmap?.recycle()
        bitmap = null
        scanning.set(false)

        setProcessing(false)
    }

    fun setVinText(text: String) {
        setVinState(text)
    }

    fun detectVin(vin: String, bitmap: Bitmap) {
        // Prefer the first recognized line that is a valid VIN, otherwise fall back to the first line
        val lines = vin.split("\n")
        val validLine = lines.firstOrNull { Tools.isVIN(it) }
        // split always returns at least one element, so lines[0] exists even when no line passes
        // Tools.isVIN.
        setVinState(if (validLine != null && validLine.isNotEmpty()) validLine else lines[0])

        this.bitmap = bitmap
        setProcessing(true)
    }

    fun toggleTorch() {
        setTorchOn(!getTorchOn())
    }
}
