/*
 * WebView subclass with no behavior of its own; attrs and style default to null and 0 for Kotlin
 * callers.
 */
package app.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class AdWebView(context: Context,
                attrs:AttributeSet? = null,
                defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr)
