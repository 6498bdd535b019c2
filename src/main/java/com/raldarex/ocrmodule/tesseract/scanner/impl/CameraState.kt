package com.raldarex.ocrmodule.tesseract.scanner.impl

/** The camera device's state as its open callback reports it. */
enum class CameraState {
    Opened,
    Closed,
    Disconnected,
    Error,
}
