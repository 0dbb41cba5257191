/*
 * Supplies a fixed fallback language id of 1, emitted once.
 */
package resources.fonts

import app.fonts2.LangIdProvider
import io.reactivex.Observable

class DefaultValueProvider : LangIdProvider {
    override fun getFallbackLangId(): Observable<Int> {
        return Observable.just(1)
    }
}
