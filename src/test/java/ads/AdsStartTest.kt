/*
 * Checks that starting the host application under the backend runner sets up the ads SDK, and that
 * one header banner request comes back as a loaded view that can be bound into a holder. The test
 * reads the SDK component built during app start and gets an ad loader from its factory. It feeds
 * the loader one DFP request with Nimbus and APS bidding on, then drains the main looper so the
 * load finishes. AdsTests.resetAdsSdk runs after each test, and AdsTests.views flattens a view
 * tree so views can be found by type.
 */
package ads

import adresponse.AdContainerResponse
import adview.AdViewRenderer
import android.os.Looper
import android.widget.FrameLayout
import app.ads.sdk.AdsSdk
import app.start.BackendRunner
import app.start.HostApplication
import com.amazon.device.ads.AdRegistration
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.ixvevel.etimes.common.application.ETimesApplication
import com.sybezo.adsdk.core.model.AdRequestType
import com.sybezo.adsdk.core.model.AdSlotType
import com.sybezo.adsdk.core.model.DFPAdRequest
import com.sybezo.adsdk.core.model.Size
import com.adsbynimbus.Nimbus
import com.adsbynimbus.google.DynamicPriceRenderer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(BackendRunner::class)
@Config(application = HostApplication::class)
class AdsStartTest {

    /**
     * Clears the SDK's cached component after every test, so the following test starts from a
     * fresh one.
     */
    @After
    fun forgetAds() = AdsTests.resetAdsSdk()

    @Test
    fun adsStartWithTheAppAndABannerSlotIsLoadedWithBidsAndBoundToItsHolder() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ETimesApplication)
        // The app's start built the ads component for itself and ran the DFP setup.
        assertSame(app, AdsSdk.getAdsConfig.application)
        assertTrue(MobileAds.isInitialized())

        // Built with no activity bound; the test activates it before loading.
        val presenter = AdsSdk.getComponent.adLoaderComponentFactory.bindActivity(null).build().adLoader
        val request = DFPAdRequest(
            "/7176/home_atf", AdRequestType.DFP_BANNER, adSizes = arrayListOf(Size(320, 50)),
            includeNimbus = true, apsAdCode = "aps-home", adSlotType = AdSlotType.HEADER
        )
        val results = mutableListOf<AdResult>()
        presenter.activate()
        // Each emitted result is collected here, but nothing is asserted until the looper below
        // has run the queued work.
        presenter.load(AdModelBundle.Builder().withModalList(listOf(request)).build()).subscribe { results.add(it) }
        // Runs everything posted to the main looper, so the bidding and banner load finish before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // The bids started APS and Nimbus with the app's config, and Nimbus's bid went into the request.
        assertTrue(AdRegistration.isInitialized() && Nimbus.isInitialized())
        // Exactly one Nimbus bid should be in the renderer's cache after this single request.
        assertEquals(1, DynamicPriceRenderer.getAdCache().size)
        val banner = results.filterIsInstance<AdContainerResponse>().single()
        assertTrue(banner.isSuccess)
        assertSame(request, banner.requestModel)
        val adView = banner.adView() as AdManagerAdView
        assertEquals("/7176/home_atf", adView.adUnitId)
        assertEquals(AdSize(320, 50), adView.adSize)

        // The slot carries the id the renderer looks for and sits one level below the root passed
        // to render; the assertion then expects the banner as the slot's first child.
        val slot = FrameLayout(app).apply { id = com.ixvevel.etimes.R.id.ads_container }
        val root = FrameLayout(app).apply { addView(slot) }
        AdViewRenderer.render(root, banner)
        assertSame(adView, slot.getChildAt(0))
    }
}

/** AdsSdk keeps its first component for the process; Robolectric runs each test with a new Application. */
object AdsTests {
    fun resetAdsSdk() {
        // Reflection sets AdsSdk's private component field to null, so the next access to the SDK
        // builds a new component.
        AdsSdk::class.java.getDeclaredField("component").apply { isAccessible = true }.set(AdsSdk, null)
    }

    /** The view and every view under it. */
    fun views(view: android.view.View): List<android.view.View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
