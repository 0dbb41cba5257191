package app.fonts2

import app.font2.FontObject
import io.reactivex.Observable

interface FontLoader {

    /**
     * Returns the font wrapped in Observable, not a plain FontObject.
     */
    fun loadFont(fontName: String): Observable<FontObject>
}
