/*
 * Robolectric and unit tests of ad loading, one per behaviour. They cover falling back to the next
 * ad of a bundle, routing each request to its provider's gateway with a disabled provider failing,
 * a timed-out load answering with a fallback, and which list row type each ad template gets.
 * AdsSdk.init sets up global state, so every test ends with resetAdsSdk.
 */
package ads

import ads.fallback.DisabledAdGateway
import ads.cursor.LazyMapAdSource
import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.adtemplate.AdItemTypeMapper
import app.ads.core.AdLifecycle
import app.ads.core.withTimeout
import app.ads.di.AdsModule
import app.ads.response.NativeAdResponse
import app.ads.sdk.AdsSdk
import com.ixvevel.etimes.feature.ads.entity.ItemType
import com.sybezo.adsdk.core.model.AdRequestType
import com.sybezo.adsdk.core.model.AdTemplateType
import com.sybezo.adsdk.core.model.AdsProvider
import com.sybezo.adsdk.core.model.CTNAdRequest
import com.sybezo.adsdk.core.model.DFPAdRequest
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsJobsTest {

    /**
     * The bundle keeps the models in the order given, which is the fallback order the first test
     * relies on.
     */
    private fun bundle(vararg models: com.sybezo.adsdk.core.model.AdModel) =
        AdModelBundle.Builder().withModalList(models.toList()).build()

    /**
     * Runs all work posted to the main looper, so the load's results are collected before the
     * assertions.
     */
    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Clears what AdsSdk.init set up, so one test's SDK state does not leak into the next.
     */
    @After
    fun forgetAds() = AdsTests.resetAdsSdk()

    @Test
    fun aFailedDfpSlotFallsBackToTheNextAdOfItsBundle() {
        AdsSdk.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val presenter = AdsSdk.getComponent.adLoaderComponentFactory.bindActivity(activity).build().adLoader

        // No ad size: the DFP request is not filled.
        val dfp = DFPAdRequest("/7176/home_mrec", AdRequestType.DFP_BANNER)
        val ctn = CTNAdRequest("421", AdRequestType.CTN, "home", 2)
        val results = mutableListOf<AdResult>()
        // The loader is activated before load is called.
        presenter.activate()
        presenter.load(bundle(dfp, ctn)).subscribe { results.add(it) }
        idleMain()

        // No failed result reaches the subscriber, so the unfilled DFP slot is not emitted as a
        // failure.
        assertTrue(results.none { !it.isSuccess })
        // The last result is the CTN request's native response, with the CTN_BANNER template.
        val ctnResult = results.last() as NativeAdResponse
        assertSame(ctn, ctnResult.requestModel)
        assertEquals(AdTemplateType.CTN_BANNER, ctnResult.adType)
    }

    @Test
    fun eachRequestGoesToTheGatewayOfItsProviderAndADisabledProviderFails() {
        val module = AdsModule()
        val ctnOnly = AdLoaderConfig(listOf(AdsProvider.CTN))
        val served = mutableListOf<AdsProvider>()
        // This gateway records its provider on each loadAd call and emits nothing, so only the
        // routing is observed.
        fun gateway(provider: AdsProvider) = object : AdLifecycle {
            override fun loadAd(adModel: com.sybezo.adsdk.core.model.AdModel): Observable<AdResult> {
                served.add(provider)
                return Observable.empty()
            }
        }
        // The CTN gateway's config lists CUSTOM, while the DFP gateway's config lists only CTN.
        // The assertions below show the DFP one comes back as DisabledAdGateway.
        val providers = mapOf(
            AdsProvider.CTN to module.provideCustomGateway(gateway(AdsProvider.CTN), AdLoaderConfig(listOf(AdsProvider.CUSTOM))),
            AdsProvider.DFP to module.provideCustomGateway(gateway(AdsProvider.DFP), ctnOnly)
        )
        val source = LazyMapAdSource(Lazy { providers })

        source.fetchAd(CTNAdRequest("1", AdRequestType.CTN_RECOMMENDATION, "home", 1)).test()
        // The DFP request goes to the disabled gateway, which never calls the recording gateway.
        // It answers with a single failed result of type UN_SUPPORTED.
        val disabled = source.fetchAd(DFPAdRequest("/1/a", AdRequestType.DFP_INTERSTITIAL)).test()

        // Only the CTN request reached a recording gateway.
        assertEquals(listOf(AdsProvider.CTN), served)
        assertSame(DisabledAdGateway, providers[AdsProvider.DFP])
        assertFalse(disabled.values().single().isSuccess)
        assertEquals(AdTemplateType.UN_SUPPORTED, disabled.values().single().adType)
    }

    @Test
    fun aLoadThatTimesOutAnswersWithItsFallback() {
        val request = DFPAdRequest("/1/a", AdRequestType.DFP_BANNER)
        // A source that never emits means only the timeout can produce a value. The fallback item
        // supplies the failed TIMEOUT result.
        val timedOut = Observable.never<AdResult>()
            .withTimeout(10, TimeUnit.MILLISECONDS, ItemSupplier { FailedAdResult(request, AdTemplateType.DFP_BANNER, "TIMEOUT") }, Schedulers.trampoline())
            .test()
        timedOut.await(30, TimeUnit.SECONDS)
        // The timeout delivers its fallback as a value rather than as an error.
        timedOut.assertNoErrors()
        assertFalse(timedOut.values().single().isSuccess)
    }

    @Test
    fun aLoadedAdTakesTheListRowOfItsTypeAndNativeContentThatOfItsTemplate() {
        assertEquals(ItemType.DFP_BANNER, AdItemTypeMapper.getItemTypeV2(AdTemplateType.DFP_BANNER, "dfpmrec"))
        // The same CTN_CONTENT template gets a different row type depending on the key:
        // DFP_CTN_CONTENT for "dfpmrec" and CTN_CONTENT for "newslistdad".
        assertEquals(ItemType.DFP_CTN_CONTENT, AdItemTypeMapper.getItemTypeV2(AdTemplateType.CTN_CONTENT, "dfpmrec"))
        assertEquals(ItemType.LIST_CTN_CONTENT, AdItemTypeMapper.getItemTypeV2(AdTemplateType.CTN_APP, "newslistdAd"))
        assertEquals(ItemType.CTN_CONTENT, AdItemTypeMapper.getItemTypeV2(AdTemplateType.CTN_CONTENT, "newslistdad"))
        // A null template still maps to a row type, COMMON_APP_DATA, for the key "listctnmrec".
        assertEquals(ItemType.COMMON_APP_DATA, AdItemTypeMapper.getItemTypeV2(null, "listctnmrec"))
    }
}
