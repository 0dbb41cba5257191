/*
 * Pairs an ad model with the connectable observable that emits its AdResult once connected.
 */
package ads.dfp

import ads.AdResult
import com.sybezo.adsdk.core.model.AdModel
import io.reactivex.observables.ConnectableObservable

internal data class AdRequestWrapper(val adModel: AdModel, val requestObservable: ConnectableObservable<AdResult>)
