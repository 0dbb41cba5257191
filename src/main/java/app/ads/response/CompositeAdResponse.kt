/*
 * Groups several AdResult values with the ItemResponse they came from. Cancelling the group runs
 * the base cancel step first and then releases that shared response.
 */
package app.ads.response

import ads.AdResult
import app.ads.sdk.destroyItemResponse
import com.ixvevel.colombia.android.service.ItemResponse
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType

class CompositeAdResponse(
    adModel: AdModel,
    success: Boolean,
    adType: AdTemplateType,
    private val itemResponse: ItemResponse,
    private val adResponseList: List<AdResult>
) : AdResult(adModel, success, adType) {

    override fun onCancelled() {
        super.onCancelled()
        destroyItemResponse(itemResponse)
    }
}
