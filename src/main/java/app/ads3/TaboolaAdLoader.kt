/*
 * Loads a Taboola classic unit as a stream of AdResult values. loadAd waits for the secondary ad
 * state to stop waiting, then either emits one disabled failure or runs initialization and fetches
 * the unit on the main thread under a timeout. The fetch builds the unit with a listener that
 * holds the stream's emitter, so the SDK callbacks push success or failure into that same stream.
 * onDestroy drops the activity that later builds would receive.
 */
package app.ads3

import ads.AdResult
import ads.FailedAdResult
import ads.ItemSupplier
import androidx.appcompat.app.AppCompatActivity
import app.ads.core.AdLifecycle
import app.ads.core.withTimeout
import app.ads.sdk.AdSdkLogger
import app.ads.taboola.TaboolaAdModel
import com.taboola.android.TBLClassicUnit
import com.taboola.android.Taboola
import com.taboola.android.listeners.TBLClassicListener
import com.sybezo.adsdk.AdsConfig
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType
import com.sybezo.adsdk.core.model.TaboolaAdRequest
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import app.adlog.AdSdkLogger as AdLogger
import java.util.HashMap
import java.util.concurrent.TimeUnit

class TaboolaAdLoader(
    private val adsConfig: AdsConfig,
    private val adsInitializer: AdsInitializer,
    private var activity: AppCompatActivity?
) : AdLifecycle {
    private fun createListener(
        emitter: ObservableEmitter<AdResult>,
        taboolaAdRequest: TaboolaAdRequest
    ): TaboolaClassicListener {
        return TaboolaClassicListener(emitter, taboolaAdRequest)
    }

    init {
        adsInitializer.prepare()
    }

    /**
     * withTimeout emits this result when the request's timeout passes before the listener emits,
     * reporting UN_SUPPORTED with the reason TIMEOUT.
     */
    private fun timeoutFallback(adModel: AdModel) = ItemSupplier<AdResult> {
        createErrorResult(adModel, AdTemplateType.UN_SUPPORTED, "TIMEOUT")
    }

    private fun loadAd2(adModel: AdModel): Observable<AdResult> {

        // filter plus take(1) waits for the first state that is no longer waiting and then
        // completes, so later state changes start no further fetches.
        return adsConfig.secondaryState.observeState().filter { !it.isWaiting }.take(1)
            .flatMap {
                // A disabled state skips initialization and emits one ADS_DISABLED failure; an
                // enabled state uses only the first value from initialize.
                if (it.isEnabled) adsInitializer.initialize().take(1)
                    .flatMap {
                        // adModel must be a TaboolaAdRequest here; any other AdModel makes the
                        // cast throw inside flatMap, and the stream receives that as an error.
                        fetchTaboolaAd(adModel as TaboolaAdRequest)
                    } else errorObservable(adModel, AdTemplateType.UN_SUPPORTED, "ADS_DISABLED")
            }
    }

    private fun fetchTaboolaAd(taboolaAdRequest: TaboolaAdRequest): Observable<AdResult> {
        // The create block runs at subscription time on the main thread, where the Taboola page
        // and unit are built; the timeout is read in milliseconds.
        return Observable.create<AdResult> { fetchClassicUnit(taboolaAdRequest, it) }
            .subscribeOn(AndroidSchedulers.mainThread())
            .withTimeout(
                taboolaAdRequest.timeout,
                TimeUnit.MILLISECONDS,
                timeoutFallback(taboolaAdRequest),
                AndroidSchedulers.mainThread()
            )
    }

    private fun fetchClassicUnit(
        taboolaAdRequest: TaboolaAdRequest, emitter: ObservableEmitter<AdResult>
    ) {
        // The listener has to exist before build, which takes it as an argument.
        val classicListener = createListener(emitter, taboolaAdRequest)
        val builder = Taboola.getClassicPage(taboolaAdRequest.pageUrl, taboolaAdRequest.pageType)
            .build(
                activity,
                taboolaAdRequest.placement,
                taboolaAdRequest.mode,
                taboolaAdRequest.placementType,
                classicListener
            )
        // The built unit is stored on the listener so onAdReceiveSuccess can wrap it in the
        // result.
        classicListener.classicUnit = builder
        // Property values become strings in a HashMap; a null propertyMap passes null.
        classicListener.classicUnit?.setUnitExtraProperties(taboolaAdRequest.propertyMap?.mapValues { it.value.toString() }
            ?.let { HashMap(it) })
        // fetchContent starts the request, and its outcome arrives only through the listener
        // callbacks.
        classicListener.classicUnit?.fetchContent()
    }

    /**
     * Turns SDK callbacks into emitter values; neither callback shown calls onComplete.
     */
    class TaboolaClassicListener(
        private val emitter: ObservableEmitter<AdResult>,
        private val taboolaAdRequest: TaboolaAdRequest
    ) : TBLClassicListener() {
        var classicUnit: TBLClassicUnit? = null

        override fun onItemClick(
            placementName: String?,
            itemId: String?,
            clickUrl: String?,
            isOrganic: Boolean,
            customData: String?
        ): Boolean {
            return super.onItemClick(placementName, itemId, clickUrl, isOrganic, customData)
        }

        override fun onAdReceiveSuccess() {
            super.onAdReceiveSuccess()
            AdSdkLogger.info(message = "AdSdk_TABOOLA_Success ${taboolaAdRequest.code}")
            AdLogger.log("TABOOLA_Success : ${taboolaAdRequest.code}")
            // On success nothing is emitted if classicUnit has not been set.
            classicUnit?.let {
                emitter.onNext(
                    TaboolaAdModel(
                        taboolaAdRequest, true, it,
                        taboolaAdRequest.adHeight, AdTemplateType.TABOOLA_BANNER
                    )
                )
            }
        }

        override fun onAdReceiveFail(error: String?) {
            super.onAdReceiveFail(error)
            AdSdkLogger.error(message = "AdSdk_TABOOLA_Fail ${taboolaAdRequest.code}, reason : $error")
            AdLogger.log("DFP_Fail : ${taboolaAdRequest.code}, reason : $error")
            // Failure is sent as a FailedAdResult value through onNext rather than onError, so
            // subscribers handle it like any other result.
            emitter.onNext(FailedAdResult(taboolaAdRequest, AdTemplateType.TABOOLA_BANNER, error))
        }
    }

    override fun loadAd(adModel: AdModel): Observable<AdResult> {
        return loadAd2(adModel)
    }


    fun createErrorResult(
        adModel: AdModel,
        type: AdTemplateType,
        reason: String?
    ): AdResult {
        return FailedAdResult(adModel, type, reason)
    }

    fun errorObservable(
        adModel: AdModel,
        type: AdTemplateType,
        reason: String?
    ): Observable<AdResult> {
        return Observable.just(createErrorResult(adModel, type, reason))
    }

    override fun onDestroy() {
        // After this, a fetch started later passes a null activity to build.
        activity = null
    }
}
