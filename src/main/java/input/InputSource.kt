package input

/**
 * A source of user input; [getInputType] gives the value of its [InputType] (1 touch, 2 keyboard).
 */
interface InputSource {
    fun getInputType(): Int
}
