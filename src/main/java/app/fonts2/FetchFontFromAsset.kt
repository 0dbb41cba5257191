package app.fonts2

import app.font2.FontObject
import io.reactivex.Observable

/**
 * Looks a font up by name in one place (the app's assets); the FontObject says
 * whether a typeface was found.
 */
interface FetchFontFromAsset {
    fun getFont(fontName: String): Observable<FontObject>
}
