/*
 * Cache and normal loads both go through FontCache.loadFont. Fallback loads ignore the requested
 * name and emit a newly built FontObject, subscribed on the io scheduler.
 */
package resources.fonts

import android.content.Context
import app.font2.FontObject
import app.font5.FontCache
import app.fonts2.FontSource
import io.reactivex.Observable

class FontLoader(private val context: Context): FontSource {
    override fun loadFontFromCache(fontName: String): Observable<FontObject> {
        return FontCache.loadFont(fontName)
    }

    override fun loadFont(fontName: String): Observable<FontObject> {
        return loadFontFromCache(fontName)
    }
    override fun loadFontWithFallback(fontName: String): Observable<FontObject> {
       return loadEmptyFont(fontName)
    }

    private fun loadEmptyFont(fontName: String):Observable<FontObject>{
        // The flatMap and fromCallable work runs on the scheduler given by Schedulers.io().
        return justEmptyFont(fontName)
            .flatMap { deferFont(it) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    /**
     * Builds a fresh FontObject on each call and never reads fontName, so every name yields the
     * same kind of object.
     */
    private fun justEmptyFont(fontName: String):Observable<FontObject>{
        return Observable.just(FontObject("", null, false))
    }

    /**
     * fromCallable hands back the object it was given, unchanged, when subscribed.
     */
    private fun deferFont(fontObject: FontObject):Observable<FontObject>{
        return Observable.fromCallable {
            fontObject
        }
    }


}
