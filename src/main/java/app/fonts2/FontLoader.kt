package app.fonts2

import app.font2.FontObject
import b8.l_2

interface FontLoader {

    /**
     * Returns the font wrapped in l_2, not a plain FontObject.
     */
    fun loadFont(fontName: String): l_2<FontObject>
}
