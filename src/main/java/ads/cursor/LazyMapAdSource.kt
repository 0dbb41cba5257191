/*
 * Implements AdSource2 over a lazily supplied map from AdsProvider to AdLifecycle: lifecycle
 * methods call one method on every value and return the values, and loads go to the entry for the
 * model's provider.
 */
package ads.cursor

import ads.AdResult
import app.ads.core.AdLifecycle
import io.reactivex.Observable
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdsProvider
import dagger.Lazy

class LazyMapAdSource(private val lazyAdProviders: Lazy<Map<AdsProvider, AdLifecycle>>) : AdSource2 {
    override fun onResume() = lazyAdProviders.get().values.onEach { it.resume() }

    override fun resumeAll() = lazyAdProviders.get().values.onEach { it.show() }

    override fun requestAd(model: AdModel) = fetchAd(model)

    /**
     * The !! throws when no entry matches the model's provider, and requestAd reaches this path
     * too.
     */
    override fun fetchAd(model: AdModel): Observable<AdResult> =
        lazyAdProviders.get().get(model.adRequestType.adsProvider)!!.loadAd(model)

    override fun onDestroy() = lazyAdProviders.get().values.onEach { it.onDestroy() }

    override fun pauseAll() = lazyAdProviders.get().values.onEach { it.hide() }

    override fun onPause() = lazyAdProviders.get().values.onEach { it.pause() }
}
