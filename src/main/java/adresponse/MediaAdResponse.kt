/*
 * Carries a loaded video custom-format ad along with the base result's model, success flag and
 * template, for the media ad holder to show.
 */
package adresponse

import ads.AdResult
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType

/**
 * A loaded custom-format ad whose media is a video.
 */
class MediaAdResponse(
    adModel: AdModel,
    isSuccessful: Boolean,
    private val customNativeAd: NativeCustomFormatAd,
    adTemplateType: AdTemplateType
) : AdResult(adModel, isSuccessful, adTemplateType) {

    /**
     * Hands out the ad the response was built with.
     */
    fun customFormatAd(): NativeCustomFormatAd = customNativeAd
}
