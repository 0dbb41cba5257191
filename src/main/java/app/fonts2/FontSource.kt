package app.fonts2

import app.font2.FontObject
import b8.l_2

/**
 * Extends FontLoader, so implementers must also provide loadFont.
 */
interface FontSource : FontLoader {

    fun loadFont2(fontName: String): l_2<FontObject>

    fun loadFontWithFallback(fontName: String): l_2<FontObject>
}
