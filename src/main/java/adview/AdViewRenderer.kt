package adview

import ad.container.AdContainerHolder
import ads.AdResult
import ads.view.AdContainerViewHolder
import ads.view.ImageAdViewHolder
import ads.view.MediaAdViewHolder
import ads.view.NativeAdViewHolder
import adresponse.AdContainerResponse
import adresponse.CustomFormatAdResponse
import adresponse.MediaAdResponse
import adresponse.NativeAdResponse
import android.view.ViewGroup
import app.ads.sdk.AdIds
import app.ads.taboola.TaboolaAdModel
import com.ixvevel.colombia.android.service.BannerAdView
import app.ads.response.NativeAdResponse as CtnBannerResponse

/**
 * Binds a loaded ad to the view holder of its kind, over the views of the given container.
 * Results with no holder of their own (failures, bid events) leave the container as it is.
 * A banner handed a bare container (the brief cards' footer, which AdViewBinder fills without a
 * layout) goes into that container itself. A CTN banner's item is committed to the Colombia SDK's
 * banner view in the layout's ad container.
 */
object AdViewRenderer {

    fun render(container: ViewGroup, adResponse: AdResult) {
        when (adResponse) {
            is AdContainerResponse ->
                if (container.findViewById<ViewGroup>(AdIds.adContainer) != null) AdContainerViewHolder(container).bind(adResponse)
                else adResponse.adView().let { view ->
                    (view.parent as ViewGroup?)?.removeView(view)
                    container.removeAllViews()
                    container.addView(view)
                }
            is TaboolaAdModel -> AdContainerHolder(container).bind(adResponse)
            is CtnBannerResponse -> container.findViewById<ViewGroup>(AdIds.adContainer)?.let { slot ->
                slot.removeAllViews()
                slot.addView(BannerAdView(container.context).apply { commitItem(adResponse.getItem()) })
            }
            is NativeAdResponse -> NativeAdViewHolder(container).bind(adResponse)
            is CustomFormatAdResponse -> ImageAdViewHolder(container).bind(adResponse)
            is MediaAdResponse -> MediaAdViewHolder(container).bind(adResponse)
            else -> Unit
        }
    }
}
