/*
 * Declares an ad source: two methods load an ad for a model as an observable result, and five
 * lifecycle methods each return a collection of AdLifecycle instances.
 */
package ads.cursor

import ads.AdResult
import app.ads.core.AdLifecycle
import io.reactivex.Observable
import com.sybezo.adsdk.core.model.AdModel

interface AdSource2 {
    fun resumeAll(): Collection<AdLifecycle>

    fun fetchAd(model: AdModel): Observable<AdResult>

    fun pauseAll(): Collection<AdLifecycle>

    fun requestAd(model: AdModel): Observable<AdResult>

    fun onDestroy(): Collection<AdLifecycle>

    fun onPause(): Collection<AdLifecycle>

    fun onResume(): Collection<AdLifecycle>
}
