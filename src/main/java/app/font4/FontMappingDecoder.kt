/*
 * Returns whatever the injected FontMapProvider's getFontObjectsByLangId yields, with nothing
 * added.
 */
package app.font4

import app.fonts2.FontMapProvider

class FontMappingDecoder(private val fontMappingDecodeGateway: FontMapProvider){
    fun fetchFontMapping() = fontMappingDecodeGateway
        .getFontObjectsByLangId()
}
