package ads.targeting

import com.adsbynimbus.NimbusAd

/**
 * Buckets prices using multiple granularities with varying step sizes, sorted by their minimum.
 *
 * For example, a publisher that does not want to show any ads smaller than $0.50 may use the
 * following bucket sizes:
 * - [0.50 - 10.00] to the nearest $0.50
 * - [10.00 - 20.00] to the nearest $1.00
 * - [20.00 - 50.00] to the nearest $10.00
 * - [50.00 - 250.00] to the nearest $25.00
 *
 * A price is bucketed by the first granularity whose maximum is above it, otherwise by the last one.
 */
class PriceBucketSet(vararg granularities: PriceBucket) : BucketStrategy, Comparator<PriceBucket> {

    private val buckets = granularities

    init {
        // Sorted once by minPrice ascending; bucketFor relies on this order.
        buckets.sortWith(this)
    }

    /**
     * A price equal to a bucket's max falls to the next bucket. An empty set throws from last().
     */
    override fun bucketFor(ad: NimbusAd) = (buckets.firstOrNull { ad.bidInCents() < it.maxPrice }
            ?: buckets.last()).bucketFor(ad)

    /**
     * Orders by minPrice only, while selection checks maxPrice.
     */
    override fun compare(o1: PriceBucket, o2: PriceBucket): Int = o1.minPrice - o2.minPrice
}
