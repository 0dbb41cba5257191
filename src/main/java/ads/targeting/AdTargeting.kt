/*
 * Lets an Ad Manager request builder carry a Nimbus bid, so the matching ad can later be found by
 * its auction id.
 */
@file:SuppressLint("VisibleForTests")

package ads.targeting

import android.annotation.SuppressLint
import com.adsbynimbus.google.DynamicPriceRenderer
import com.adsbynimbus.request.NimbusResponse
import com.google.android.gms.ads.admanager.AdManagerAdRequest

fun AdManagerAdRequest.Builder.applyCustomTargeting(
        ad: NimbusResponse,
        mapping: BucketStrategy = TargetingMapper.mappingFor(ad)): AdManagerAdRequest.Builder {
    // The ad is cached under ad.auctionId() before any targeting pairs are added.
    DynamicPriceRenderer.getAdCache().put(ad.auctionId(), ad)
    // Each pair from the chosen bucket strategy becomes one custom targeting entry; the builder
    // itself is returned for chaining.
    TargetingMapper.buildTargetingMap(ad, mapping).forEach { (k, v) -> addCustomTargeting(k, v) }
    return this
}
