/*
 * Resolves a text style to concrete font details: it looks up the style entry by the text's
 * language code, then picks the weight variant that matches the requested style index, carrying
 * the fallback font's name along.
 */
package app.font3

import app.font2.FontStyleInfo
import app.fonts.FontStyleResponse
import app.fonts2.TypefaceBuilder
import app.textstyle.TextStyleInfo
import io.reactivex.Observable
import java.util.HashMap
import ui.fonts.NotoSansFonts

class FontStyleBuilder : TypefaceBuilder {
    /**
     * Nothing is looked up until the returned stream is subscribed.
     */
    override fun buildTypeface(textStyleInfo: TextStyleInfo, fontObjectWithLangIdMap: HashMap<Int, FontStyleResponse>): Observable<FontStyleInfo> {
        return Observable.fromCallable<FontStyleInfo> {
            val fontStyleResponse = fontObjectWithLangIdMap.get(textStyleInfo.langCode)
            fontStyleResponse?.let { buildFontStyle(textStyleInfo.fontStyle, it) }
        }
    }

    /**
     * Semibold maps to the medium variant and regular to normal, and each result carries the
     * fallback's font name as its second field; an index matching none of the four uses the
     * fallback entry for every field, so both names are the same.
     */
    fun buildFontStyle(fontStyle: Int, fontStyleObj: FontStyleResponse): FontStyleInfo {
        return when (fontStyle) {
            NotoSansFonts.semiboldIndex -> FontStyleInfo(fontStyleObj.medium.fontName, fontStyleObj.fallback.fontName, fontStyleObj.medium.lineSpacingMultiplier, fontStyleObj.medium.textSizeMultiplier, fontStyleObj.medium.fontDownloadName);
            NotoSansFonts.boldIndex -> FontStyleInfo(fontStyleObj.bold.fontName, fontStyleObj.fallback.fontName, fontStyleObj.bold.lineSpacingMultiplier, fontStyleObj.bold.textSizeMultiplier, fontStyleObj.bold.fontDownloadName);
            NotoSansFonts.lightIndex -> FontStyleInfo(fontStyleObj.light.fontName, fontStyleObj.fallback.fontName, fontStyleObj.light.lineSpacingMultiplier, fontStyleObj.light.textSizeMultiplier, fontStyleObj.light.fontDownloadName);
            NotoSansFonts.regularIndex -> FontStyleInfo(fontStyleObj.normal.fontName, fontStyleObj.fallback.fontName, fontStyleObj.normal.lineSpacingMultiplier, fontStyleObj.normal.textSizeMultiplier, fontStyleObj.normal.fontDownloadName);
            else -> FontStyleInfo(fontStyleObj.fallback.fontName, fontStyleObj.fallback.fontName, fontStyleObj.fallback.lineSpacingMultiplier, fontStyleObj.fallback.textSizeMultiplier, fontStyleObj.fallback.fontDownloadName);
        };
    }

}
