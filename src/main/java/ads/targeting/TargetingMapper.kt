package ads.targeting

import com.adsbynimbus.NimbusAd

/**
 * Turns an auctioned Nimbus ad into the key-values a DFP request is targeted with: its auction id,
 * its bid's price bucket, its size and network.
 */
object TargetingMapper {

    /**
     * Cents: one-cent steps up to 3.00, five-cent steps up to 8.00, fifty-cent steps up to 20.00,
     * one-dollar steps up to 35.00; higher bids take the top bucket.
     */
    private val defaultBuckets = PriceBucketSet(
        PriceBucket(0, 300, 1),
        PriceBucket(300, 800, 5),
        PriceBucket(800, 2000, 50),
        PriceBucket(2000, 3500, 100)
    )

    fun mappingFor(ad: NimbusAd): BucketStrategy = defaultBuckets

    fun buildTargetingMap(ad: NimbusAd, mapping: BucketStrategy): Map<String, String> = linkedMapOf(
        "na_id" to ad.auctionId(),
        "na_bid" to mapping.bucketFor(ad),
        "na_size" to "${ad.width()}x${ad.height()}",
        "na_network" to ad.network()
    )
}
