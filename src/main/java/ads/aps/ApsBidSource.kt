package ads.aps

import b8.Observable
import com.sybezo.adsdk.core.model.AdSlotType

/**
 * In ApsBidRequester, a null timeoutSeconds skips the timeout step entirely.
 */
internal interface ApsBidSource {
    fun requestBid(adSlotType: AdSlotType, apsAdCode: String, timeoutSeconds: Long?): Observable<BidResult>
}
