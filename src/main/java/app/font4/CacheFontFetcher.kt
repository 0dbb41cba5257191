/*
 * Forwards a font name to FetchFontFromCache.getFont and returns its result.
 */
package app.font4

import app.fonts2.FetchFontFromCache

class CacheFontFetcher(private val fetchFontFromCache: FetchFontFromCache) {
    fun fetchFont(fontName: String) = fetchFontFromCache.getFont(fontName)
}
