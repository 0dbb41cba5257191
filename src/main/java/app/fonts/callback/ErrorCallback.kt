/*
 * Callback contract that receives the Exception when an operation fails.
 */
package app.fonts.callback

interface ErrorCallback {
    fun onError(e: Exception)
}
