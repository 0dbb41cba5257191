/*
 * Turns a text style request into a typeface property. It reads the app's fallback language id,
 * remaps the language code, resolves a font style for the remapped info, and then asks
 * FontTypefaceProvider for the typeface. The steps are chained with flatMap, so nothing runs until
 * the returned Observable is subscribed, and each emitted value starts the next lookup.
 */
package app.font

import app.fonts2.LangIdProvider
import app.textstyle.TextStyleInfo
import app.textstyle.TextStyleProperty
import io.reactivex.Observable

class FontResolver(
        private val npDesignAppInfoGateway: LangIdProvider,
        private val fontTypefaceProvider: FontTypefaceProvider,
        private val fontStyleProvider: FontStyleProvider) {

    fun resolveTypeface(textStyleInfo: TextStyleInfo): Observable<TextStyleProperty> {
        return npDesignAppInfoGateway.getFallbackLangId()
                .flatMap { fallbackLangId ->
                    // A negative language code takes the app's fallback, zero takes 1.
                    val info: TextStyleInfo = when {
                        textStyleInfo.langCode < 0 -> TextStyleInfo(
                                fallbackLangId,
                                textStyleInfo.fontStyle,
                                textStyleInfo.textSize)
                        textStyleInfo.langCode == 0 -> TextStyleInfo(
                                1,
                                textStyleInfo.fontStyle,
                                textStyleInfo.textSize)
                        else -> textStyleInfo
                    }

                    // Only the style lookup sees the remapped code. The typeface step gets the
                    // caller's textStyleInfo, and FontTypefaceProvider reads just its textSize.
                    fontStyleProvider.resolveStyle(info)
                            .flatMap { fontStyle ->
                                fontTypefaceProvider.getTypeface(textStyleInfo, fontStyle)
                            }
                }
    }
}
