package ads.targeting

import com.valtator.b_2

class PriceBucket(min: Int, max: Int, private val step: Int) : BucketStrategy {

    val minPrice = min
    val maxPrice = max

    override fun bucketFor(ad: b_2): String {
        // Floors to a multiple of step, then clamps to the range; 537 with step 50 gives 500.
        val targetPrice = ad.h() - ad.h() % step
        return targetPrice.coerceIn(minPrice, maxPrice).toString()
    }
}
