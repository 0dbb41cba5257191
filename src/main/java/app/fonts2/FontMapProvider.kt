/*
 * Supplies font style responses keyed by integer language id, through an Observable.
 */
package app.fonts2

import app.fonts.FontStyleResponse
import io.reactivex.Observable
import java.util.HashMap

interface FontMapProvider {
    fun getFontObjectsByLangId(): Observable<HashMap<Int, FontStyleResponse>>
}
