/*
 * Declares lifecycle and visibility controls for an ad presenter, plus a load call that emits
 * results reactively.
 */
package ads.cursor

import ads.AdModelBundle
import ads.AdResult
import io.reactivex.Observable

interface AdPresenter {
    fun resume()

    fun pause()

    fun hide()

    fun destroy()

    fun show()

    fun deactivate()

    fun activate()

    fun load(request: AdModelBundle): Observable<AdResult>

    fun refresh()
}
