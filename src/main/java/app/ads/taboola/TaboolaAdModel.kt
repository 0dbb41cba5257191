/*
 * An ad result carrying a Taboola classic unit and its optional height; cancelling it runs the
 * base handling first, then destroys the unit.
 */
package app.ads.taboola

import ads.AdResult
import com.taboola.android.TBLClassicUnit
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType

class TaboolaAdModel constructor(
        request: AdModel,
        success: Boolean,
        val adView : TBLClassicUnit,
        val adHeight : Int?,
        adType: AdTemplateType
) : AdResult(request, success, adType) {

    override fun onCancelled() {
        super.onCancelled()
        adView.onDestroy()
    }
}
