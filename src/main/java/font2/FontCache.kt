/*
 * Process-wide synchronized map from font name to loaded font object.
 */
package font2

import app.font2.FontObject
import design.fonts.DebugLogger

object FontCache {

    private val fontCache = hashMapOf<String, FontObject>()

    @Synchronized
    fun getFont(fontName: String): FontObject? {
        // On a miss, a fresh object with a null typeface is returned instead of null, and that
        // object is not stored.
        return if (fontCache.containsKey(fontName)) {
            DebugLogger.log("Font fetched from cache for $fontName")
            fontCache[fontName]
        } else {
            DebugLogger.log("Font not present in cache for $fontName")
            app.font2.FontObject(fontName, null, true)
        }
    }

    @Synchronized
    fun putFont(fontName: String, fontObject: app.font2.FontObject) {
        fontCache[fontName] = fontObject
    }

}
