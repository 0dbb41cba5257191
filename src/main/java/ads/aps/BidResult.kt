/*
 * One bid outcome: success flag, Ad Manager builder to load with, stopping cause, and an optional
 * mutable duration.
 */
package ads.aps

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.sybezo.adsdk.core.model.AdFlowEventResponse

class BidResult(
    private val success: Boolean,
    val adBuilder: AdManagerAdRequest.Builder,
    var duration: Long? = null,
    val stoppingCause: AdFlowEventResponse.StoppingCause,
)
