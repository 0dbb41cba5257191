/*
 * Forwards a font name to FetchFontFromFontService.getFont and returns its result unchanged.
 */
package app.font4

import app.fonts2.FetchFontFromFontService

class FontServiceFetcher(private val fetchFontFromFontService: FetchFontFromFontService) {
    fun fetchFont(fontName: String) = fetchFontFromFontService.getFont(fontName)
}
