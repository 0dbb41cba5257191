@file:SuppressLint("VisibleForTests")

package ads.targeting

import android.annotation.SuppressLint
import com.valtator.google.DynamicPriceRenderer
import com.valtator.request.f_2
import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * mapping defaults to TargetingMapper's choice for this ad; returns the same builder so calls can
 * chain.
 */
fun AdManagerAdRequest.Builder.applyCustomTargeting(
        ad: f_2,
        mapping: BucketStrategy = TargetingMapper.mappingFor(ad)): AdManagerAdRequest.Builder {
    // The ad is cached under ad.b() before any targeting pairs are added.
    DynamicPriceRenderer.getAdCache().put(ad.b(), ad)
    TargetingMapper.buildTargetingMap(ad, mapping).forEach { (k, v) -> addCustomTargeting(k, v) }
    return this
}
