/*
 * Contract for requesting an ad for a slot as an Observable of AdFlowResult, with a nullable
 * timeout in seconds.
 */
package app.ads2

import io.reactivex.Observable
import com.sybezo.adsdk.core.model.AdFlowResult
import com.sybezo.adsdk.core.model.AdSlotType

interface AdLoader2 {
    fun requestAd(adSlotType: AdSlotType, logTrace: String?, timeoutSeconds: Long?): Observable<AdFlowResult>
}
