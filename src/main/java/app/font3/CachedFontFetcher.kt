/*
 * Serves a font from the in-memory cache, looking it up when getFont is called, not on
 * subscription.
 */
package app.font3

import app.font2.FontObject
import app.fonts2.FetchFontFromCache
import font2.FontCache
import io.reactivex.Observable

class CachedFontFetcher : FetchFontFromCache {
    override fun getFont(fontName: String): Observable<FontObject> {
        return Observable.just(FontCache.getFont(fontName))
    }
}
