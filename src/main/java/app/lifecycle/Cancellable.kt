package app.lifecycle

/**
 * Cancellation handle: cancel requests it, isCancelled reports it.
 */
interface Cancellable {
    val isCancelled: Boolean
    fun cancel()
}
