/*
 * Rounds a bid in cents down to a multiple of step, then clamps it to the min and max.
 */
package ads.targeting

import com.adsbynimbus.NimbusAd

class PriceBucket(min: Int, max: Int, private val step: Int) : BucketStrategy {

    val minPrice = min
    val maxPrice = max

    override fun bucketFor(ad: NimbusAd): String {
        // With step 50, a bid of 137 gives 137 - 37 = 100; step 0 makes the remainder throw
        // ArithmeticException.
        val targetPrice = ad.bidInCents() - ad.bidInCents() % step
        return targetPrice.coerceIn(minPrice, maxPrice).toString()
    }
}
