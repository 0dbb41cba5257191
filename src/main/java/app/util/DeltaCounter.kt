package app.util

/**
 * Mutable running total; add applies signed deltas, wrapping on Int overflow.
 */
data class DeltaCounter(var count: Int = 0) {
    fun add(that: Int) {
        count += that
    }
}
