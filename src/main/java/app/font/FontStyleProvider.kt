/*
 * Resolves a FontStyleInfo by fetching the font mapping first and then decoding the text style
 * against it. Each mapping emitted starts one decode.
 */
package app.font

import app.font2.FontStyleInfo
import app.font4.FontMappingDecoder
import app.font4.FontStyleDecoder
import app.textstyle.TextStyleInfo
import io.reactivex.Observable

class FontStyleProvider(
    private val fontStyleDecoderInteractor: FontStyleDecoder,
    private val fontMappingDecodeInteractor: FontMappingDecoder,
) {

    fun resolveStyle(textStyleInfo: TextStyleInfo): Observable<FontStyleInfo> {
        return fontMappingDecodeInteractor.fetchFontMapping()
            .flatMap { fontMapping -> fontStyleDecoderInteractor.decodeStyle(textStyleInfo, fontMapping) }
    }

}
