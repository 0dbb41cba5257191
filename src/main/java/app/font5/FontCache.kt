/*
 * Hands out fonts by name as Observables that wrap a FontObject. A name already present in
 * typefaces yields the stored Typeface. Any other name yields an object with a null typeface and
 * typefaceUnavailable set.
 */
package app.font5

import android.graphics.Typeface
import app.font2.FontObject
import io.reactivex.Observable
import design.fonts.DebugLogger
import java.util.HashMap

internal object FontCache {
    private val typefaces = HashMap<String, Typeface>()

    private fun cachedFont(fontName: String): FontObject = FontObject(
            fontName = fontName,
            mTypeface = typefaces.get(fontName),
            typefaceUnavailable = false
    )

    private fun assetFont(fontName: String): FontObject = FontObject(
            fontName = fontName,
            mTypeface = null,
            typefaceUnavailable = true
    )

    /**
     * The lock covers only the containsKey check; cachedFont reads the map again inside the lambda
     * given to Observable.fromCallable.
     */
    @Synchronized
    fun loadFont(fontName: String): Observable<FontObject> {
        val observable: Observable<FontObject>

        // The branch is chosen when loadFont is called, not at subscription. fromCallable builds
        // the FontObject again on each subscription.
        if (FontCache.typefaces.containsKey(fontName)) {
            DebugLogger.log("Font returned from cache for font name -> $fontName")

            observable = Observable.fromCallable {
                cachedFont(fontName)
            }
        } else {
            DebugLogger.log("Font checking assets for font name -> $fontName")

            observable = Observable.fromCallable {
                assetFont(fontName)
            }
        }

        return observable
    }
}
