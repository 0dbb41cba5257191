/*
 * Shows a model's prebuilt ad view in the holder's ad container, sizing the container from the
 * model's height in dp when that height is set and non-zero.
 */
package ad.container

import android.view.View
import android.view.ViewGroup
import app.ads.sdk.AdIds
import app.ads.taboola.TaboolaAdModel
import adholder.AdViewHolder

class AdContainerHolder(viewGroup: ViewGroup) :
    AdViewHolder<TaboolaAdModel>() {
    private val container = viewGroup
    private val adContainer = container.findViewById<View>(AdIds.adContainerId) as ViewGroup

    private fun attachAdView(adResponse: TaboolaAdModel) {
        if (adResponse.adHeight!=null && adResponse.adHeight != 0)
            adContainer.layoutParams.height = adResponse.adHeight!!.dpToPx(adContainer.context)
        adContainer.addView(adResponse.adView)
    }

    override fun bind(adResponse: TaboolaAdModel) {
        // A view can have only one parent, so addView would throw unless the view is first
        // detached here.
        val parent = adResponse.adView.parent as ViewGroup?
        parent?.removeView(adResponse.adView)
        adContainer.removeAllViews()
        attachAdView(adResponse)
    }
}
