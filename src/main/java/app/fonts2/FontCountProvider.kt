package app.fonts2

import io.reactivex.Observable

interface FontCountProvider {

    /**
     * The count arrives wrapped in Observable, not as a plain Int.
     */
    fun getFontCount(): Observable<Int>
}
