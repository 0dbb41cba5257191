/*
 * Adapts an ItemResponse into an AdResult with no item or list attached. Cancelling runs the base
 * handling and then releases that response.
 */
package app.ads.response

import ads.AdResult
import app.ads.sdk.destroyItemResponse
import com.ixvevel.colombia.android.service.ItemResponse
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType

class SimpleAdResponse(
    adModel: AdModel,
    success: Boolean,
    adType: AdTemplateType,
    private val itemResponse: ItemResponse
) : AdResult(adModel, success, adType) {

    override fun onCancelled() {
        super.onCancelled()
        destroyItemResponse(itemResponse)
    }

}
