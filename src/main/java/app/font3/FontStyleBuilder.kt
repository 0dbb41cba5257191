package app.font3

import app.font2.FontStyleInfo
import app.fonts.FontStyleResponse
import app.fonts2.TypefaceBuilder
import app.textstyle.TextStyleInfo
import io.reactivex.Observable
import java.util.HashMap
import ui.fonts.NotoSansFonts

class FontStyleBuilder : TypefaceBuilder {
    override fun buildTypeface(textStyleInfo: TextStyleInfo, fontObjectWithLangIdMap: HashMap<Int, FontStyleResponse>): Observable<FontStyleInfo?> {
        return Observable.fromCallable {
            val fontStyleResponse = fontObjectWithLangIdMap.get(textStyleInfo.langCode)
            fontStyleResponse?.let { buildFontStyle(textStyleInfo.fontStyle, it) }
        }
    }

    fun buildFontStyle(fontStyle: Int, fontStyleObj: FontStyleResponse): FontStyleInfo {
        return when (fontStyle) {
            NotoSansFonts.semiboldIndex -> FontStyleInfo(fontStyleObj.medium.b(), fontStyleObj.fallback.b(), fontStyleObj.medium.c(), fontStyleObj.medium.d(), fontStyleObj.medium.a());
            NotoSansFonts.boldIndex -> FontStyleInfo(fontStyleObj.bold.b(), fontStyleObj.fallback.b(), fontStyleObj.bold.c(), fontStyleObj.bold.d(), fontStyleObj.bold.a());
            NotoSansFonts.lightIndex -> FontStyleInfo(fontStyleObj.light.b(), fontStyleObj.fallback.b(), fontStyleObj.light.c(), fontStyleObj.light.d(), fontStyleObj.light.a());
            NotoSansFonts.regularIndex -> FontStyleInfo(fontStyleObj.normal.b(), fontStyleObj.fallback.b(), fontStyleObj.normal.c(), fontStyleObj.normal.d(), fontStyleObj.normal.a());
            else -> FontStyleInfo(fontStyleObj.fallback.b(), fontStyleObj.fallback.b(), fontStyleObj.fallback.c(), fontStyleObj.fallback.d(), fontStyleObj.fallback.a());
        };
    }

}
