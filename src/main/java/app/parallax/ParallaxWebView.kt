/*
 * Shows an HTML ad script in a WebView held in a parallax frame. Once the parent is measured,
 * createContent wraps item.script in a viewport tag and a centred div and loads it. Only if
 * loading succeeds is the web view added, as tall as the parent, and tracked for visibility.
 * Scroll changes and the end of each page load call the TranslateListener, which moves the frame
 * through translateBy, while link taps are handed to other apps. release detaches the scroll hook
 * and destroys the WebView.
 */
package app.parallax

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.telephony.StringUtils
import app.webview.AdWebView
import com.ixvevel.colombia.android.internal.Log
import com.ixvevel.colombia.android.internal.Utils.VisibilityTracker

class ParallaxWebView(context: Context, visibilityChecker: VisibilityTracker.VisibilityChecker, translateListener: TranslateListener) : ParallaxItemView(context, visibilityChecker, translateListener) {

    lateinit var llParent: FrameLayout

    val web: AdWebView

    init {

        // The WebView is created with the view, so release and clearContent can use it even if
        // content was never built.
        web = AdWebView(context)

    }

    override fun release() {
        val observer = web.viewTreeObserver
        // Touching a dead observer throws, so removal is skipped in that case.
        if (observer.isAlive) {
            observer.removeOnScrollChangedListener(scrollListener)
        }
        clearContent()
    }

    /**
     * The offset matches the image view: move 50 with parentTop 200 gives translationY 150.
     */
    override fun translateBy(move: Int) {
        llParent.translationY = (-move).toFloat() + parentTop
    }

    /**
     * destroy comes last, and the WebView must not be used after it.
     */
    override fun clearContent() {
        web.stopLoading()
        web.clearHistory()
        web.clearCache(true)
        web.destroy()
    }


    override fun createContent() {
        val jsScript = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, shrink-to-fit=no\"/><div style=\"text-align:center;\" > " + item.script + "</div>"
        if (loadHtml(jsScript)) {
            val containerParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parentHeight)

            llParent = FrameLayout(context)
            llParent.addView(web, containerParams)

            addView(llParent, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parentHeight))

            visibilityChecker.trackView(rootView, web)
            web.contentDescription = "parallax_web_view"
        }
    }

    /**
     * Any failure during setup or loading is logged and returned as false, so createContent adds
     * nothing.
     */
    fun loadHtml(content: String): Boolean {
        return try {
            // Third-party cookies are switched on for this WebView only when they are off.
            if (!CookieManager.getInstance().acceptThirdPartyCookies(web)) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(web, true)
            }
            configureWeb()
            // A null base URL loads the markup as data with no origin page; the MIME type and the
            // encoding both declare UTF-8.
            web.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "utf-8", null)
            true
        } catch (t: Throwable) {
            Log.internal("Col:aos:7.3.0", "unable to load Parallax-Web ", t)
            false
        }

    }

    fun configureWeb() {
        val settings = web.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.pluginState = WebSettings.PluginState.ON_DEMAND
        settings.mediaPlaybackRequiresUserGesture = false
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.domStorageEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        web.isVerticalScrollBarEnabled = false
        web.isHorizontalScrollBarEnabled = false
        web.webChromeClient = ChromeClient()
        web.webViewClient = LinkHandler(translateListener)
        // Scrolls within the web view's tree also trigger a translation.
        web.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        web.setOnTouchListener(TouchBlocker())

    }

    companion object


    class ChromeClient : WebChromeClient()

    class LinkHandler(val translateListener: TranslateListener) : WebViewClient() {

        /**
         * Translating again after the load places the frame once the page has content.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            translateListener.doTranslate()

        }

        /**
         * Always returns true, so the WebView cancels every navigation it is asked about. A
         * non-empty URL is handed to another app only when the request came from a user gesture; a
         * null request gives the text "null" and fails the gesture check.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()

            if (!StringUtils.isEmpty(url) && request?.hasGesture() == true) {
                when {
                    // tel: links open the dialer with the number filled in, and NEW_TASK is always
                    // set here.
                    url.startsWith("tel:", ignoreCase = true) -> try {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.data = Uri.parse(url)
                        view!!.context.startActivity(intent)
                    } catch (e: Exception) {
                        Log.debug("Col:aos:7.3.0", "tel:", e)
                    }
                    else -> try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component and selector leaves the choice of handling app to
                        // the system.
                        intent.component = null
                        intent.selector = null
                        // Starting an activity from a non-Activity context requires NEW_TASK.
                        if (view!!.context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }

                        view.context.startActivity(
                                intent)
                    } catch (e: Exception) {
                        Log.debug("Col:aos:7.3.0", "", e)
                    }
                }

            }
            return true
        }
    }

    // Consumes move events so the web content does not scroll by itself.
    class TouchBlocker : View.OnTouchListener {
        /**
         * Every other action returns false, so taps still reach the page and its links.
         */
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            return event.action == MotionEvent.ACTION_MOVE
        }
    }

    val scrollListener = ViewTreeObserver.OnScrollChangedListener { runTranslate() }


    private fun runTranslate() {
        translateListener.doTranslate()
    }

}
