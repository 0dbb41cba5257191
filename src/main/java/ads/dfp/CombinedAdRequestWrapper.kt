/*
 * Pairs an ad model with its unconnected request for priority queueing.
 */
package ads.dfp

import ads.AdResult
import com.sybezo.adsdk.core.model.AdModel

internal data class CombinedAdRequestWrapper(
    val adModel: AdModel,
    val requestObservable: io.reactivex.observables.ConnectableObservable<AdResult>
)
