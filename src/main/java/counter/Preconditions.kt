package counter

/** State checks of the collection iterators. */
object Preconditions {
    /** Throws IllegalStateException when value is false. */
    fun check(value: Boolean) {
        kotlin.check(value)
    }
}
