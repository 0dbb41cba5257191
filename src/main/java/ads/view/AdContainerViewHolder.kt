/*
 * Puts the response's ad view into the layout's ad container slot, first detaching it from any
 * earlier parent so the same view can be bound again.
 */
package ads.view

import android.view.ViewGroup
import app.ads.sdk.AdIds
import adresponse.AdContainerResponse
import adholder.AdViewHolder

class AdContainerViewHolder(viewGroup: ViewGroup) : AdViewHolder<AdContainerResponse>() {

    private val root: ViewGroup = viewGroup
    private val container: ViewGroup =
        viewGroup.findViewById(AdIds.adContainer)

    override fun bind(adResponse: AdContainerResponse) {
        (adResponse.adView().parent as ViewGroup?)?.let { parent ->
            parent.removeView(adResponse.adView())
        }
        // Clearing the slot first leaves exactly one ad view in it after each bind.
        container.removeAllViews()
        container.addView(adResponse.adView())
    }
}
