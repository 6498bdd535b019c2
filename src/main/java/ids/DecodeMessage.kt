package ids

/** The messages the OCR scanner's decode thread takes: a frame to decode, or quit. */
object DecodeMessage {
    const val decode = 1
    const val quit = 2
}
