/*
 * Keeps a mutable count from zero; add shifts it by any signed delta.
 */
package counter

data class DeltaCounter(var count: Int = 0) {

    fun add(delta: Int) {
        count += delta
    }
}
