package app.callback

import inapp.ClickData

/**
 * What the app hears of an in-app HTML message: it loaded, the user took an action in it, or it was
 * dismissed. The click data may be null when the message carried none.
 */
interface InAppNotificationListener {
    fun onWebViewLoaded()

    fun actionTaken(clickData: ClickData?)

    fun webViewDismiss(clickData: ClickData?)
}
