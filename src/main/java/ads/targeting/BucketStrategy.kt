package ads.targeting

import com.valtator.b_2

/**
 * Turns an ad's price into the bucket string used for targeting.
 */
interface BucketStrategy {

    fun bucketFor(ad: b_2): String
}
