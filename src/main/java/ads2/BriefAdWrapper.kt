package ads2

import ads.AdResult
import com.sybezo.brief.entity.ads.BriefAdsResponse
import com.sybezo.brief.entity.ads.BriefAdsResponse.AdSlot

// wraps the response from ads-lib into a BriefAdsResponse
class BriefAdWrapper(val adResponse: AdResult, adSlot: AdSlot) : BriefAdsResponse(adResponse.isSuccess, adSlot)
