/*
 * Bundles a list of AdResult values under a single AdResult that carries the ad model, success
 * flag and template type, adding no behaviour of its own.
 */
package app.ads.response

import ads.AdResult
import com.ixvevel.colombia.android.service.ItemResponse
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType

class AdListResponse(
    adModel: AdModel,
    success: Boolean,
    adType: AdTemplateType,
    itemResponse: ItemResponse,
    private val adResponseList: List<AdResult>
) : AdResult(adModel, success, adType)
