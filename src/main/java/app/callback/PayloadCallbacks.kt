/*
 * Callback pair receiving a primary or a secondary payload string, either of which may be null.
 */
package app.callback

interface PayloadCallbacks {

    fun onPrimaryPayload(payload: String?)

    fun onSecondaryPayload(payload: String?)
}
