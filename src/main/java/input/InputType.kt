/*
 * Wraps an Int without boxing and has presets 1 for touch and 2 for keyboard; toString names these
 * two and returns "Error" for any other value.
 */
package input

@JvmInline
value class InputType(val value: Int) {

    override fun toString(): String {
        return if (this == touch) {
            "Touch"
        } else if (this == keyboard) {
            "Keyboard"
        } else "Error"
    }

    companion object {
        /**
         * 用户通过触摸屏进行交互。
         */
        val touch: InputType = InputType(1)

        /**
         * 用户通过键盘进行交互。
         */
        val keyboard: InputType = InputType(2)
    }
}
