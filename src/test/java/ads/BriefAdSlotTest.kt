/*
 * Exercises BriefAdLoader, which asks an ad presenter for a brief slot's ads and wraps each answer
 * in a BriefAdWrapper tagged with its slot. The first test uses the real SDK presenter bound to a
 * Robolectric activity. It fetches an MREC slot from a DFP info and a FOOTER slot from a CTN info,
 * renders both answers with AdViewBinder, and looks up the banner views placed in a footer
 * container. The second test swaps in a presenter whose load always errors and checks that the
 * loader turns that error into one failed wrapper instead of an error event.
 */
package ads

import ads.cursor.AdPresenter
import ads2.BriefAdLoader
import ads2.BriefAdWrapper
import ads2.AdViewBinder
import adinfo.CtnAdInfo
import adinfo.DfpAdInfo
import adresponse.AdContainerResponse
import android.app.Application
import android.widget.FrameLayout
import io.reactivex.subjects.PublishSubject
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.ads.response.NativeAdResponse
import com.ixvevel.colombia.android.service.BannerAdView
import com.ixvevel.colombia.android.service.NativeItem
import app.ads.sdk.AdsSdk
import brief.navigation.ViewOccupiedPublisher
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.sybezo.adsdk.core.model.AdTemplateType
import com.sybezo.adsdk.core.model.DFPAdRequest
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.TimeoutException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BriefAdSlotTest {

    /**
     * Advances the paused main looper by 200 ms of clock time, so tasks delayed within that window
     * also run, not only those already due.
     */
    private fun idleMain() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    @After
    fun forgetAds() = AdsTests.resetAdsSdk()

    @Test
    fun aBriefSlotAsksThePresenterAndGetsTheAdOfItsSlotSize() {
        // This test runs on a plain Application, so the SDK is initialised here by hand instead of
        // by the app's start.
        AdsSdk.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val presenter = AdsSdk.getComponent.adLoaderComponentFactory.bindActivity(activity).build().adLoader
        val loader = BriefAdLoader(presenter, ViewOccupiedPublisher())

        // The loader is reset and the looper drained before any fetch, so the fetches below start
        // from the reset state.
        loader.reset()
        idleMain()
        // test() subscribes a TestObserver at once; the values are only read after the next
        // idleMain has let the loads finish.
        val mrec = loader.fetchAds(BriefAdsResponse.AdSlot.MREC, arrayOf(DfpAdInfo("/7176/brief_mrec"))).test()
        val footer = loader.fetchAds(BriefAdsResponse.AdSlot.FOOTER, arrayOf(CtnAdInfo("421", 3, "brief"))).test()
        idleMain()

        // The slot's stream may carry more than one wrapper; the test picks the one whose response
        // is a loaded DFP container and requires exactly one.
        val mrecAd = mrec.values().map { it as BriefAdWrapper }.single { it.adResponse is AdContainerResponse }
        assertEquals(BriefAdsResponse.AdSlot.MREC, mrecAd.adSlot)
        assertTrue(mrecAd.isSuccess)
        val banner = (mrecAd.adResponse as AdContainerResponse).adView() as AdManagerAdView
        assertEquals("/7176/brief_mrec", banner.adUnitId)
        assertEquals(AdSize(300, 250), banner.adSize)
        // a banner in a card's footer goes into the card's own bare container
        val cardFooter = FrameLayout(activity)
        // The MREC response is rewrapped under the FOOTER slot, so the binder's footer path places
        // the same banner view into the bare container.
        AdViewBinder().renderBriefAd(cardFooter, null, BriefAdWrapper(mrecAd.adResponse, BriefAdsResponse.AdSlot.FOOTER),
            PublishSubject.create())
        assertTrue(cardFooter.getChildAt(0) === banner)

        val footerAd = footer.values().map { it as BriefAdWrapper }.single { it.adResponse is NativeAdResponse }
        assertEquals(BriefAdsResponse.AdSlot.FOOTER, footerAd.adSlot)
        assertEquals(AdTemplateType.CTN_BANNER, footerAd.adResponse.adType)
        // a CTN banner in a footer: its item in the SDK's banner view inside the footer layout
        AdViewBinder().renderBriefAd(cardFooter, null, footerAd, PublishSubject.create())
        // After the CTN render, exactly one BannerAdView is somewhere in the footer's tree, and
        // its item's unit id is the CTN code "421" read as a number.
        val ctnBanner = AdsTests.views(cardFooter).filterIsInstance<BannerAdView>().single()
        assertEquals(421L, (ctnBanner.item as NativeItem).adUnitId)
    }

    @Test
    fun aBriefSlotWhoseLoadFailsAnswersWithAFailedAdForItsFirstRequest() {
        // Every lifecycle call does nothing, and load fails at once with a TimeoutException, so
        // the loader meets the error as soon as it subscribes.
        val failing = object : AdPresenter {
            override fun resume() {}
            override fun pause() {}
            override fun hide() {}
            override fun destroy() {}
            override fun show() {}
            override fun deactivate() {}
            override fun activate() {}
            override fun refresh() {}
            override fun load(request: AdModelBundle): Observable<AdResult> = Observable.error(TimeoutException())
        }
        val loader = BriefAdLoader(failing, ViewOccupiedPublisher())

        // Two infos are passed, DFP first; only the first one is expected to appear in the failed
        // answer.
        val answer = loader.fetchAds(BriefAdsResponse.AdSlot.FOOTER,
            arrayOf(DfpAdInfo("/7176/brief_footer"), CtnAdInfo("421", 3, "brief"))).test()

        // The presenter's error must not reach the subscriber; the loader answers with a single
        // value instead.
        answer.assertNoErrors()
        val failed = answer.values().single() as BriefAdWrapper
        assertFalse(failed.isSuccess)
        assertEquals(BriefAdsResponse.AdSlot.FOOTER, failed.adSlot)
        assertEquals("/7176/brief_footer", (failed.adResponse.requestModel as DFPAdRequest).code)
        assertEquals(AdTemplateType.DFP_BANNER, failed.adResponse.adType)
    }
}
