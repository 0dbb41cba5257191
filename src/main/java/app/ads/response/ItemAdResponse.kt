/*
 * Wraps a single Item and the ItemResponse that produced it as an AdResult and exposes the item.
 * The response is released only after the base cancel handling has run.
 */
package app.ads.response

import ads.AdResult
import app.ads.sdk.destroyItemResponse
import com.ixvevel.colombia.android.service.Item
import com.ixvevel.colombia.android.service.ItemResponse
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType

class ItemAdResponse(
    adModel: AdModel,
    success: Boolean,
    adType: AdTemplateType,
    private val itemResponse: ItemResponse,
    private val item: Item
) : AdResult(adModel, success, adType) {

    override fun onCancelled() {
        super.onCancelled()
        destroyItemResponse(itemResponse)
    }

    fun getItem(): Item {
        return item
    }
}
