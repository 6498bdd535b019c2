package keyfrequency

/** One reading of the key-fob detection: the board's reply content (band, signal percent), or null. */
interface KeyFrequencyDetectionListener {
    fun onKeyFrequencyDetection(realData: ByteArray?)
}
