/*
 * Extension checks on an AdModel: one passes only for a DFPAdRequest with a non-empty apsAdCode
 * and a slot type, the other only when includeNimbus is true and a slot type is set.
 */
package ads.dfp

import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.DFPAdRequest

internal fun AdModel.isDfpRequestFilledWithData(): Boolean = hasValidDfpContent(this)

internal fun AdModel.isDfpRequestFlagged(): Boolean = hasNimbusFlag(this)

/**
 * Any model that is not a DFPAdRequest yields false.
 */
private fun hasValidDfpContent(adModel: AdModel): Boolean =
    when (adModel) {
        is DFPAdRequest -> {
            !adModel.apsAdCode.isNullOrEmpty() && adModel.adSlotType != null
        }
        else -> {
            false
        }
    }

private fun hasNimbusFlag(adModel: AdModel): Boolean {
    return (adModel as DFPAdRequest).includeNimbus == true && adModel.adSlotType != null
}
