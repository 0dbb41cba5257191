/*
 * Provides a WebView that, once constructed, accepts third-party cookies. It also configures
 * itself for uncached, JavaScript-enabled, transparent pages without scrollbars. The init block
 * calls initCookies, which then calls configureSettings, so both run once per instance in that
 * order. The nested clients only log page start, page finish, progress, intercepted requests and
 * URL overrides. They then defer to the default WebViewClient and WebChromeClient behaviour.
 */
package app.tracker.web

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixvevel.colombia.android.internal.Log

class TrackerWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    init {
        initCookies()
    }

    fun initCookies() {
        try {
            // The flag is only set when it is off. Any Throwable from CookieManager is logged and
            // swallowed, so construction does not fail here.
            if (!CookieManager.getInstance().acceptThirdPartyCookies(this)) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
            }
        } catch (e: Throwable) {
            Log.debug("Col:aos:7.3.0", "Error in initialize HtmlTrackerWebView Cookie ", e)
        }

        // This call sits outside the try, so settings are applied even when cookie setup throws.
        configureSettings()
    }

    fun configureSettings() {
        settings.javaScriptEnabled = true
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND)

        /* allow media to play without a user gesture */
        settings.mediaPlaybackRequiresUserGesture = false

        /* never use cache, always fetch from server */
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Together with useWideViewPort, this lays the page out at its viewport width and zooms
        // out to fit the content to the view.
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.domStorageEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        settings.loadsImagesAutomatically = true
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        // A transparent background lets the parent show through wherever the page draws nothing.
        setBackgroundColor(Color.TRANSPARENT)
        webChromeClient = TrackerChromeClient()
        webViewClient = TrackerWebViewClient()
    }

    class TrackerWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            Log.debug("Col:aos:7.3.0", "***** onPageFinished called")
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            Log.debug("Col:aos:7.3.0", "***** onPageStarted called")
        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            val url = request.url
            Log.internal("Col:aos:7.3.0", "***** Intercept Request URL = $url")
            // The default result is null, which lets the WebView load the request itself. The log
            // runs for every resource request, not only page navigations.
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            Log.debug(
                "Col:aos:7.3.0",
                "***** shouldOverrideUrlLoading called for URL " + request?.url
            )
            // The default returns false, so navigation stays inside this WebView.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    class TrackerChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            Log.debug("Col:aos:7.3.0", "$$$$$ Tracker WebView onProgressChanged called $newProgress")
        }
    }
}
