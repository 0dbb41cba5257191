/*
 * Bundles an Ad Manager request builder with one bidding timeout response and one bidding stopped
 * response.
 */
package ads.dfp

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.sybezo.adsdk.core.model.AdFlowEventResponse

internal class AdBiddingResponses(val adBuilder: AdManagerAdRequest.Builder,
                         val nimbusBiddingEventResponse: AdFlowEventResponse.AdFlowTimeoutResponse,
                         val apsBiddingEventResponse: AdFlowEventResponse.AdFlowStoppedResponse)
