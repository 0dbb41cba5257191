/*
 * Builds FontStyleInfo for a text style from a map of font responses keyed by language id, emitted
 * through an Observable.
 */
package app.fonts2

import app.font2.FontStyleInfo
import app.fonts.FontStyleResponse
import app.textstyle.TextStyleInfo
import io.reactivex.Observable
import java.util.HashMap

interface TypefaceBuilder {

    fun buildTypeface(textStyleInfo: TextStyleInfo, fontObjectWithLangIdMap: HashMap<Int, FontStyleResponse>):
            Observable<FontStyleInfo>
}
