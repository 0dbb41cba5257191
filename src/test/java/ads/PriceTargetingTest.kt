/*
 * Checks how a Nimbus bid becomes Google Ad Manager custom targeting. applyCustomTargeting writes
 * the bid's price bucket, auction id and size into the request and stores the bid in
 * DynamicPriceRenderer's cache under its auction id. TargetingMapper's mapping turns a price in
 * cents into a bucket string.
 */
package ads

import ads.targeting.TargetingMapper
import ads.targeting.applyCustomTargeting
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.adsbynimbus.google.DynamicPriceRenderer
import com.adsbynimbus.request.NimbusResponse
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PriceTargetingTest {

    /** The renderer's cache is static: a later test class in this sandbox starts without these bids. */
    @After
    fun forgetBids() = DynamicPriceRenderer.getAdCache().clear()

    /**
     * Builds a 300x250 bid with the given auction id and price in cents.
     */
    private fun ad(auction: String, cents: Int) = NimbusResponse(NimbusResponse.Bid(auction, cents, 300, 250, "net"), "MREC")

    @Test
    fun aBidIsTargetedAtItsPriceBucket() {
        val ad = ad("auction-1", 537)
        val request = AdManagerAdRequest.Builder().applyCustomTargeting(ad).build()

        val targeting = request.customTargeting
        // A 537-cent bid is expected to round down to the bucket "535".
        assertEquals("535", targeting.getString("na_bid"))
        assertEquals("auction-1", targeting.getString("na_id"))
        assertEquals("300x250", targeting.getString("na_size"))
        // The very same response object must be cached under its auction id, so the renderer can
        // later find the bid that won.
        assertSame(ad, DynamicPriceRenderer.getAdCache()["auction-1"])
    }

    @Test
    fun bucketsFollowTheirStepsAndTheTopBucketCaps() {
        // The mapping is chosen from a zero-price bid. The expectations below keep 12 as 12, round
        // 302 down to 300 and 1499 down to 1450, and cap 5000 at 3500.
        val mapping = TargetingMapper.mappingFor(ad("x", 0))
        assertEquals("12", mapping.bucketFor(ad("a", 12)))
        assertEquals("300", mapping.bucketFor(ad("b", 302)))
        assertEquals("1450", mapping.bucketFor(ad("c", 1499)))
        assertEquals("3500", mapping.bucketFor(ad("d", 5000)))
    }
}
