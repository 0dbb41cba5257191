/*
 * Contract for work that can be cancelled and asked whether it has been.
 */
package app.lifecycle

interface Cancellable {
    fun isCancelled(): Boolean
    fun cancel()
}
