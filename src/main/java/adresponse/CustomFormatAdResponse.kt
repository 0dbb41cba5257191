package adresponse

import ads.AdResult
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType

/**
 * A loaded custom-format image ad; a tap on the image is reported as a click on its "Image" asset.
 */
class CustomFormatAdResponse(
    adModel: AdModel,
    isSuccessful: Boolean,
    private val customNativeAd: NativeCustomFormatAd,
    adTemplateType: AdTemplateType
) : AdResult(adModel, isSuccessful, adTemplateType) {

    fun customFormatAd(): NativeCustomFormatAd = customNativeAd

    fun recordClick() {
        customNativeAd.performClick("Image")
    }
}
