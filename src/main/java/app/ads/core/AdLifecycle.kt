/*
 * Contract for an ad: load from a model into a result stream, plus optional no-op lifecycle hooks.
 */
package app.ads.core

import ads.AdResult
import com.sybezo.adsdk.core.model.AdModel
import io.reactivex.Observable

interface AdLifecycle {

    fun loadAd(adModel: AdModel) : Observable<AdResult>
    fun onDestroy() { }
    fun show() {
    }

    fun hide() {
    }

    fun pause() {
    }

    fun resume() {
    }


}
