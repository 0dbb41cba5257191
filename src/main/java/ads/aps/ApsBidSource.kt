/*
 * Contract for requesting one APS bid per ad slot as an Observable.
 */
package ads.aps

import io.reactivex.Observable
import com.sybezo.adsdk.core.model.AdSlotType

interface ApsBidSource {
    fun requestBid(adSlotType: AdSlotType, apsAdCode: String, timeoutSeconds: Long?): Observable<BidResult>
}
