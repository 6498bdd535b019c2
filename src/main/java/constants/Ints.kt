/*
 * An Int wrapped without boxing whose two presets are read from SkinViewFactory each time they are
 * accessed.
 */
package constants

/**
 * 以 Int 值表示的类型，预置值取自 SkinViewFactory。
 */
@JvmInline
value class IntType(val value: Int) {

    companion object {
        val UNSPECIFIED_INT: IntType
            get() = SkinViewFactory.UNSPECIFIED_INT

        val DEFAULT_INPUT_TYPE: IntType
            get() = SkinViewFactory.DEFAULT_INPUT_TYPE
    }
}
