package adresponse

import ads.AdResult
import com.google.android.gms.ads.nativead.NativeAd
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType

/**
 * A loaded standard native ad, whose assets the holder lays out itself.
 */
class NativeAdResponse(
    adModel: AdModel,
    isSuccessful: Boolean,
    private val nativeAd: NativeAd,
    adTemplateType: AdTemplateType
) : AdResult(adModel, isSuccessful, adTemplateType) {

    fun nativeAd(): NativeAd = nativeAd
}
