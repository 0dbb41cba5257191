package adrender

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

/**
 * Shows a loaded ad in its container with the holder made for its kind: a banner view, a
 * custom-format image, a custom-format video or a standard native ad. Other results (failures
 * among them) leave the container as it is.
 */
object AdViewRenderer {

    @JvmStatic
    fun render(container: ViewGroup, adResponse: AdResult) {
        when (adResponse) {
            is AdContainerResponse -> AdContainerViewHolder(container).bind(adResponse)
            is CustomFormatAdResponse -> ImageAdViewHolder(container).bind(adResponse)
            is MediaAdResponse -> MediaAdViewHolder(container).bind(adResponse)
            is NativeAdResponse -> NativeAdViewHolder(container).bind(adResponse)
            else -> Unit
        }
    }
}
