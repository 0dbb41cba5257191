/*
 * Shows an in-app campaign inside a WebView and turns page events into listener calls.
 * setupWebview stores the campaign, builds a ClickData payload from it, wires the close icon, and
 * exposes a JavaScript bridge whose callbacks parse JSON sent by the page. It then loads either a
 * URL or inline HTML. The shared payload field is built once per setup, then updated by action
 * clicks before being handed to the notification listener. Each exit path destroys the WebView on
 * its own thread and asks a hosting ProxyInappActivity to dismiss.
 */
package app.theme

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import app.callback.InAppNotificationListener
import app.callback.PayloadCallbacks
import app.callback.ResultCallback
import app.logging.DebugLog
import com.selsara.ProxyInappActivity
import inapp.ClickData
import inapp.InAppEvent
import inapp.MetaData
import org.json.JSONObject

class InappHtmlView(
    private val uiListener: ResultCallback?,
    grxInappNotificationListener: InAppNotificationListener?
)

{

    private val TAG = "GRXInappHtmlView"
    private val notificationListener: InAppNotificationListener? = grxInappNotificationListener
    private var campaign: InAppEvent? = null
    private var metaInfo: MetaData? = null
    private var payload: ClickData? = null

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    fun setupWebview(
        webViewLayout: View,
        webView: WebView,
        closeIcon: ImageView,
        campaign: InAppEvent,
        context: Context
    ) {
        val ctx = context

        DebugLog.debug(TAG, "inapp setupWebview")
        // Must be set before buildPayloads, which reads this field rather than the parameter.
        this.campaign = campaign
        buildPayloads()
        webView.settings.javaScriptEnabled = true

        // Configure close icon
        if (campaign.notification?.dismissable == true)
            closeIcon.setOnClickListener { closeIconView ->
                onCloseClicked(
                    webView,
                    ctx,
                    campaign,
                    closeIconView
                )
            }
        else
            closeIcon.visibility = View.GONE

        // Add javascript interface
        webView.addJavascriptInterface(
            WebViewJsBridge(
                campaign,
                uiListener,
                object : PayloadCallbacks {
            override fun onPrimaryPayload(eventId: String?) {
                DebugLog.debug(TAG, "inapp webViewDismiss")
                try {
                    // toJsonObject never throws, but get throws when eventId is absent. For
                    // example, dismiss("abc") gives an empty object and get fails. The catch still
                    // closes the view, and "abc" is then reported below as the result.
                    val jsonObj = toJsonObject(eventId)
                    val parsedEventId = jsonObj.get("eventId") as? String
                    uiListener?.onResult(parsedEventId, campaign)

                    // Bridge calls arrive off the UI thread, so teardown is posted to the WebView.
                    webView.post(Runnable { destroyAndClose(webView, ctx) })
                } catch (e: Exception) {
                    webView.post(Runnable {
                        destroyAndClose(webView, ctx)
                    })
                    e.printStackTrace()
                }

                // The unparsed argument is also reported whenever it is non-empty.
                if (!eventId.isNullOrEmpty())
                    uiListener?.onResult(eventId, campaign)

                notificationListener?.webViewDismiss(payload)
            }

            override fun onSecondaryPayload(btnClickedData: String?) {
                try {
                    val jsonObj = toJsonObject(btnClickedData)
                    // Every key of the clicked-button JSON is copied into customHtmlParams, so the
                    // listener also sees fields this code doesn't name.
                    val map = HashMap<String?, Any>()
                    val keysItr: Iterator<String> = jsonObj.keys()
                    while (keysItr.hasNext()) {
                        val key = keysItr.next()
                        val value = jsonObj.get(key)
                        map.put(key, value)
                    }

                    // Throws when deeplink is missing, which skips the payload update and
                    // actionTaken; the catch still closes the view.
                    val deepLink = jsonObj.get("deeplink") as? String

                    payload?.clickActionLink = deepLink
                    val eventId = jsonObj.get("eventId") as? String
                    uiListener?.onResult(eventId, campaign)

                    payload?.customHtmlParams = (map)

                    notificationListener?.actionTaken(payload)

                    webView.post(Runnable {
                        destroyAndClose(webView, ctx)
                    })
                } catch (e: java.lang.Exception) {
                    webView.post(Runnable {
                        destroyAndClose(webView, ctx)
                    })
                    e.printStackTrace()
                }

                // Runs after either branch, so each action call reports NOTI_OPENED.
                uiListener?.onResult("NOTI_OPENED", campaign)
            }
        }),
            "GrxInappJavascriptInterface"
        )

        // Configure webview client
        webView.webViewClient = object : WebViewClient() {
            // onPageFinished can fire more than once for a load; this flag limits the loaded
            // callback and the reveal to the first call.
            private var isPageLoaded = false
            override fun onPageFinished(view: WebView, url: String) {
                if (!isPageLoaded) {
                    DebugLog.debug(TAG, "inapp onPageFinished: ")
                    super.onPageFinished(view, url)
                    isPageLoaded = true
                    notificationListener?.onWebViewLoaded()
                    webViewLayout.visibility = View.VISIBLE
                }
            }
        }
        // Called after the client is set, so the first page-finished event is caught.
        loadContent(webView, campaign)
    }

    /**
     * Copies campaign fields into MetaData and ClickData; with no campaign, every field stays
     * null.
     */
    private fun buildPayloads() {
        metaInfo = MetaData().apply {
            campaignId = campaign?.eventId
            campaignType = campaign?.eventName
            campaignName = campaign?.eventType
            campaign?.notification?.let {
                inappNotificationTitle = it.primaryButtonText
            }
        }

        payload = ClickData().apply {
            clickAction = campaign?.notification?.iconUrl
            clickActionData = campaign?.notification?.actionLabel
            clickActionLink = campaign?.notification?.category
            inappNotificationMetaData = metaInfo
        }
    }

    /**
     * Destroys the web view and closes the hosting activity
     */
    private fun destroyAndClose(webView: WebView, context: Context) {
        // If the context isn't a ProxyInappActivity, only the WebView is destroyed.
        webView.destroy()
        (context as? ProxyInappActivity)?.dismiss()
    }

    /**
     * Method used to convert string to json object
     */

    private fun toJsonObject(payload: String?): JSONObject {
        return try {
            // Null or malformed input yields an empty object instead of an exception.
            if (payload != null) JSONObject(payload) else JSONObject()
        } catch (e: Exception) {
            JSONObject()
        }
    }

    /**
     * Method used to load url or html content to web view
     */
    private fun loadContent(
        webView: WebView,
        campaign: InAppEvent
    ) {
        // A null or empty sound value selects the inline-HTML path with buttonUrl as the markup; a
        // null buttonUrl becomes the text "null".
        val url = campaign.notification?.sound
        val content = campaign.notification?.buttonUrl.toString()
        if (url.isNullOrEmpty()) webView.loadDataWithBaseURL(
            null,
            content,
            "text/html",
            "utf-8",
            null
        ) else webView.loadUrl(url!!)
    }

    private fun onCloseClicked(
        webView: WebView,
        context: Context,
        campaign: InAppEvent?,
        closeIconView: View?
    ) {
        // The view is torn down before NOTI_CLOSED is reported.
        destroyAndClose(webView, context)
        uiListener?.onResult(
            ("NOTI_CLOSED"),
            campaign
        )
    }
}
