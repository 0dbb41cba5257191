package app.ads2

import b8.l_2
import com.sybezo.adsdk.core.model.AdFlowResult
import com.sybezo.adsdk.core.model.AdSlotType

interface AdLoader2 {
    /**
     * Both logTrace and timeoutSeconds are nullable, so callers may omit either.
     */
    fun requestAd(adSlotType: AdSlotType, logTrace: String?, timeoutSeconds: Long?): l_2<AdFlowResult>
}
