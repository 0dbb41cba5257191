/*
 * Passes a font name to the injected FontSource, through loadFontWithFallback in fetchFont and
 * loadFontFromCache in fetchFontFallback, and returns its result.
 */
package app.font4

import app.fonts2.FontSource

class AppFontLoader(
    private val appFontGateway: FontSource,
) {
    fun fetchFont(fontName: String) = appFontGateway.loadFontWithFallback(
        fontName
    = fontName
    )

    fun fetchFontFallback(fontName: String) =appFontGateway.loadFontFromCache(
        fontName
        = fontName
    )
}
