/*
 * Exposes two methods that page JavaScript can call. Each passes its string argument unchanged to
 * PayloadCallbacks: dismiss goes to onPrimaryPayload, and onActionTaken goes to
 * onSecondaryPayload.
 */
package app.theme

import android.webkit.JavascriptInterface
import app.callback.PayloadCallbacks
import app.callback.ResultCallback
import inapp.InAppEvent

class WebViewJsBridge(
    private val campaign: InAppEvent,
    private val uiListener: ResultCallback?,
    webViewListner: PayloadCallbacks
) {

    private val webViewListener: PayloadCallbacks = webViewListner

    @JavascriptInterface
    fun dismiss(eventId: String?) {
        webViewListener.onPrimaryPayload(eventId)
    }

    @JavascriptInterface
    fun onActionTaken(btnClickedData: String?) {
        webViewListener.onSecondaryPayload(btnClickedData)
    }

}
