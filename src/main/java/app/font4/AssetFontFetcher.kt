/*
 * Forwards a font name to FetchFontFromAsset.getFont and returns its result.
 */
package app.font4

import app.fonts2.FetchFontFromAsset

class AssetFontFetcher(private val fetchFontFromAsset: FetchFontFromAsset) {
    fun fetchFont(fontName: String) = fetchFontFromAsset.getFont(fontName)
}
