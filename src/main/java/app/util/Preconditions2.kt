package app.util

object Preconditions2 {

    // Does nothing; the condition is not checked.
    fun checkCondition(condition: Boolean) {
    }
}
