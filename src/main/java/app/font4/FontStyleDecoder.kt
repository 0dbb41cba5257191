/*
 * Hands a TextStyleInfo and a map from Int keys to FontStyleResponse values to the injected
 * TypefaceBuilder, and returns what its buildTypeface gives.
 */
package app.font4

import app.fonts.FontStyleResponse
import app.fonts2.TypefaceBuilder
import app.textstyle.TextStyleInfo

class FontStyleDecoder(private val fontStyleDecoderInterface: TypefaceBuilder){
    fun decodeStyle(
        textStyleInfo: TextStyleInfo,
        fontLangIdMap: HashMap<Int, FontStyleResponse>
    ) = fontStyleDecoderInterface.buildTypeface(
        textStyleInfo, fontLangIdMap
    )
}
