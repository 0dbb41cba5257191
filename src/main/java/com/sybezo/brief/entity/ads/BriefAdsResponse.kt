/*
 * Base class for brief ad results that records success and the slot filled.
 */
package com.sybezo.brief.entity.ads

abstract class BriefAdsResponse(val isSuccess: Boolean, val adSlot: AdSlot) {

    enum class AdSlot {
        MREC, FOOTER, NATIVE
    }
}
