package constants

import android.text.InputType

/** Preset IntType values. */
object SkinViewFactory {
    val UNSPECIFIED_INT = IntType(Int.MIN_VALUE)
    val DEFAULT_INPUT_TYPE = IntType(InputType.TYPE_CLASS_TEXT)
}
