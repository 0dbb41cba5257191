/*
 * Turns an ad's bid into the string used as its targeting bucket.
 */
package ads.targeting

import com.adsbynimbus.NimbusAd

interface BucketStrategy {

    fun bucketFor(ad: NimbusAd): String
}
