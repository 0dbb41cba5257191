package app.fonts2

import io.reactivex.Observable

interface LangIdProvider {

    /**
     * Gives the fallback language id, wrapped in Observable.
     */
    fun getFallbackLangId(): Observable<Int>
}
