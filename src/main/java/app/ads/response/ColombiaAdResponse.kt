/*
 * Holds one Item and its ItemResponse as an AdResult and releases the response when cancelled. An
 * optional filter decides whether a given item may be shown.
 */
package app.ads.response

import ads.AdResult
import app.ads.sdk.destroyItemResponse
import com.ixvevel.colombia.android.service.Item
import com.ixvevel.colombia.android.service.ItemResponse
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType

class ColombiaAdResponse(
    adModel: AdModel,
    success: Boolean,
    adType: AdTemplateType,
    private val itemResponse: ItemResponse,
    private val item: Item
) : AdResult(adModel, success, adType) {
    private var filter: AdItemFilter? = null

    override fun onCancelled() {
        super.onCancelled()
        // Runs after the base cancel handling, so the ItemResponse is released last.
        destroyItemResponse(itemResponse)
    }

    fun getItem(): Item {
        return item
    }

    // Without a filter no item is allowed.
    fun shouldShowItem(item: Item): Boolean {
        return filter?.isItemAllowed(item) ?: false
    }

    /**
     * Passing null removes the current filter, and shouldShowItem then rejects every item again.
     */
    fun setFilter(filter: AdItemFilter?) {
        this.filter = filter
    }

    interface AdItemFilter {
        fun isItemAllowed(adItem: Item): Boolean
    }
}
