/*
 * Wraps a native ad Item and its ItemResponse as an AdResult and pushes shown and clicked events
 * into a BehaviorSubject seeded with false. Cancelling releases the response and, when the item is
 * a GoogleNativeAd, also destroys its ad view.
 */
package app.ads.response

import ads.AdResult
import app.ads.sdk.destroyItemResponse
import com.ixvevel.colombia.android.adapters.GoogleNativeAd
import com.ixvevel.colombia.android.service.Item
import com.ixvevel.colombia.android.service.ItemResponse
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType
import io.reactivex.subjects.BehaviorSubject

class NativeAdResponse(
    adModel: AdModel,
    success: Boolean,
    adType: AdTemplateType,
    private val itemResponse: ItemResponse,
    private val item: Item
) : AdResult(adModel, success, adType) {

    private val subject = BehaviorSubject.createDefault(false)

    override fun onCancelled() {
        // Cleanup runs before the base cancel handling. Any exception it throws is printed and
        // swallowed, so super.onCancelled is still reached.
        try {
            destroyItemResponse(itemResponse)
            if (item is GoogleNativeAd) {
                item.adManagerAdView.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onCancelled()
    }

    override fun onShown() {
        super.onShown()
        // A show pushes false and a click pushes true, so the latest value tells whether the ad
        // was clicked.
        subject.onNext(false)
    }

    override fun onClicked() {
        super.onClicked()
        subject.onNext(true)
    }

    fun getItem(): Item {
        return item
    }
}
