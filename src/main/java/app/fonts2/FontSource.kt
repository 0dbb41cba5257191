/*
 * Extends FontLoader with cache-only and fallback font loading, each returning an Observable.
 */
package app.fonts2

import app.font2.FontObject
import io.reactivex.Observable

interface FontSource : FontLoader {

    fun loadFontFromCache(fontName: String): Observable<FontObject>

    fun loadFontWithFallback(fontName: String): Observable<FontObject>
}
