/*
 * Loads a font through the context when the returned stream is subscribed and caches it on
 * success; any exception yields a font object with no typeface and the flag true, not a stream
 * error.
 */
package app.font3

import android.content.Context
import app.font2.FontObject
import app.fonts2.FetchFontFromAsset
import design.fonts.getTypeFace
import font2.FontCache
import io.reactivex.Observable

class ContextFontFetcher(
        private val context: Context
) : FetchFontFromAsset {
    override fun getFont(fontName: String): Observable<FontObject> {
        return createFontObservable(context, fontName)
    }

    private fun createFontObservable(context: Context, fontName: String): Observable<FontObject> {
        return Observable.fromCallable<FontObject> {
            loadTypeface(fontName, context)
        }
    }

    private fun loadTypeface(fontName: String, context: Context): FontObject {
        var fontObject: FontObject

        try {
            val typeface = fontName.getTypeFace(context)
            fontObject = FontObject(fontName, typeface, false)
            // Only successful loads are cached, so a name that failed is tried again on the next
            // call.
            FontCache.putFont(fontName, fontObject)
        } catch (e: Exception) {
            fontObject = FontObject(fontName, null, true)
        }

        return fontObject
    }

}
