package adresponse

import ads.AdResult
import android.view.View
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType

/**
 * A loaded ad that is a ready view (a banner), shown by putting the view into the slot.
 */
class AdContainerResponse(
    adModel: AdModel,
    isSuccessful: Boolean,
    private val adView: View,
    adTemplateType: AdTemplateType
) : AdResult(adModel, isSuccessful, adTemplateType) {

    fun adView(): View = adView
}
