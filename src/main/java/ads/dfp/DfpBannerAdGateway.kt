/*
 * Loads a banner ad from the ad manager SDK after gathering two header bids, and limits how many
 * loads run at once. load waits for both the APS bid and the Nimbus price, then adds the Nimbus
 * targeting to the APS request builder. It builds an ad view and wraps the load in a connectable
 * observable, which goes into a queue. A slot-token stream connects queued requests one per free
 * slot; the gateway starts with maxSlots tokens. Each request's listener returns its token once,
 * when the ad loads, fails, times out or is disposed.
 */
package ads.dfp

import android.content.Context
import android.text.TextUtils
import android.util.Log
import ads.AdResult
import ads.FailedAdResult
import ads.ItemSupplier
import ads.aps.ApsBidSource
import ads.aps.BidResult
import ads.targeting.applyCustomTargeting
import app.ads.core.withTimeout
import app.ads2.AdLoader2
import app.adlog.AdSdkLogger
import com.adsbynimbus.request.NimbusResponse
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.ads.mediation.admob.AdMobAdapter
import com.sybezo.adsdk.AdsConfig
import com.sybezo.adsdk.core.collection.PriorityLinkedBlockingQueue
import com.sybezo.adsdk.core.model.AdFlowEventResponse
import com.sybezo.adsdk.core.model.AdFlowResult
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType
import com.sybezo.adsdk.core.model.DFPAdRequest
import com.sybezo.adsdk.core.model.Size
import adresponse.AdContainerResponse
import ads.extras.AdExtrasMapper
import app.ads.sdk.AdSdkLogger as SdkLogger
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class DfpBannerAdGateway(
    private val context: Context,
    private val adsConfig: AdsConfig,
    private val nimbusDynamicPricingGateway: AdLoader2,
    private val apsAdGateway: ApsBidSource,
) : AdGateway {

    /**
     * Start times keyed by ad code, read back to compute each bid's duration. A newer request for
     * the same code overwrites the earlier start time.
     */
    private val apsRequestTimes = mutableMapOf<String, Long>()
    private val nimbusRequestTimes = mutableMapOf<String, Long>()

    private val preloadCount = adsConfig.maxSlots

    /**
     * Requests wait here, keyed by modelId, until a slot token lets subscribeToRequests take and
     * connect them.
     */
    private val pendingBids = PriorityLinkedBlockingQueue<Int, AdRequestWrapper>(
        Comparator { first, second -> second.adModel.priority.ordinal - first.adModel.priority.ordinal }
    )
    /**
     * One emission means one free load slot. Tokens come from init and from
     * DfpAdListener.signalOnce.
     */
    private val slotFreedSignal: PublishSubject<Unit> = PublishSubject.create()
    /**
     * A BehaviorSubject, so a token that arrives after an enqueue still sees the latest "queue
     * changed" value and does not wait for the next add.
     */
    private val queueChangedSignal: BehaviorSubject<Unit> = BehaviorSubject.create()

    /**
     * This block must follow the subject and queue fields, since subscribeToRequests reads them.
     * The subscription is made before the initial tokens are pushed, so none are lost.
     */
    init {
        subscribeToRequests()
        repeat(preloadCount) { slotFreedSignal.onNext(Unit) }
    }

    /**
     * Every view created by createAdView is kept here so destroy can release it.
     */
    private val adViews = mutableListOf<AdManagerAdView>()

    override fun createFailedResponse(adModel: AdModel, reason: String?): FailedAdResult {
        return FailedAdResult(adModel, AdTemplateType.DFP_BANNER, reason)
    }

    /**
     * zip emits once both bid sources have produced a result, so a disabled source must still emit
     * (see the Observable.just fallbacks). Each combined result becomes one queued ad flow.
     */
    override fun load(adModel: AdModel): Observable<AdResult> = Observable.zip(
        fetchApsBid(adModel),
        fetchNimbusBid(adModel)
    ) { apsBiddingResponse, nimbusPricingResponse ->
        combinePricing(adModel, nimbusPricingResponse, apsBiddingResponse)
    }.flatMap { biddingResponse ->
        buildAdFlow(adModel, biddingResponse.adBuilder, biddingResponse)
    }

    /**
     * Each view is destroyed in its own try block, so one failure does not skip the rest. The
     * finally block empties the list even if iteration throws.
     */
    override fun destroy() {
        try {
            adViews.forEach { adView ->
                try {
                    adView.destroy()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            adViews.clear()
        }
    }

    /**
     * Bridges SDK callbacks into the request's emitter. active turns false in finish, so callbacks
     * that arrive after a failure, timeout or dispose are ignored.
     */
    inner class DfpAdListener(
        private val adModel: AdModel,
        private val adView: AdManagerAdView,
        private val emitter: ObservableEmitter<AdResult>
    ) : AdListener() {

        private var active = true
        /**
         * Guards the slot token. A failure calls signalOnce and then finish, which calls it again,
         * yet only one token is released.
         */
        private var signalSent = false

        override fun onAdFailedToLoad(reason: LoadAdError) {
            super.onAdFailedToLoad(reason)

            signalOnce()
            if (active) {
                onFailure(reason)
            }
        }

        /**
         * Impressions are emitted as AdLoadedResponse events. This can happen after onAdLoaded,
         * because a successful load does not complete the stream.
         */
        override fun onAdImpression() {
            super.onAdImpression()

            if (active) {
                onImpressionEvent(adView)
            }
        }

        /**
         * The slot is freed as soon as the load finishes. The stream stays open so later
         * impression events can still be emitted.
         */
        override fun onAdLoaded() {
            super.onAdLoaded()

            signalOnce()
            // This runs inside the active check, so no impression is recorded after a timeout.
            if (active) {
                recordManualImpression(adModel, adView)
                onSuccess(adView)

            }
        }

        /**
         * A failure emits a FailedAdResult, then completes the stream and destroys the view.
         */
        private fun onFailure(reason: LoadAdError) {
            SdkLogger.error(message = "AdSdk_DFP_Fail ${adModel.code}, reason : $reason")
            AdSdkLogger.log("DFP_Fail : ${adModel.code}, reason : $reason")
            emitter.onNext(createFailedResponse(adModel, reason.toString()))

            finish()
        }

        private fun onImpressionEvent(adView: AdManagerAdView) {
            SdkLogger.debug(message = "Impression for DFP ${adModel.code}")
            emitter.onNext(AdFlowEventResponse.AdLoadedResponse(adModel, AdTemplateType.DFP_BANNER))
        }

        private fun onSuccess(adView: AdManagerAdView) {
            SdkLogger.debug(message = "AdSdk_DFP_Success ${adModel.code}")
            AdSdkLogger.log("DFP_Success : ${adModel.code}")
            emitter.onNext(AdContainerResponse(adModel, true, adView, AdTemplateType.DFP_BANNER))
        }

        /**
         * Shared end path for failure, timeout and dispose. It releases the slot, stops further
         * callbacks, completes the emitter and destroys the view.
         */
        fun finish() {
            signalOnce()

            active = false
            emitter.onComplete()
            adView.destroy()
        }

        fun signalOnce() {
            if (!signalSent) {
                slotFreedSignal.onNext(Unit)
            }
            signalSent = true
        }
    }

    /**
     * Uses the request's activity context when one is set, otherwise the gateway's context.
     */
    private fun createAdView(adModel: DFPAdRequest): AdManagerAdView {
        return AdManagerAdView((adModel.activityContext as Context?) ?: context).apply {
            adViews.add(this)
            adUnitId = adModel.code
            applyAdSizes(this, adModel)
            applyManualImpressions(adModel, this)
        }

    }

    /**
     * This sets the SDK's request configuration for the whole process, so the test device applies
     * to every later request, not only this one.
     */
    private fun applyTestDevices(adModel: DFPAdRequest) {
        adModel.testDeviceId?.let {
            val configuration = RequestConfiguration.Builder().setTestDeviceIds(listOf(it)).build()
            MobileAds.setRequestConfiguration(configuration)
        }
    }

    /**
     * A null flag means manual impressions stay off.
     */
    private fun applyManualImpressions(adModel: DFPAdRequest, adView: AdManagerAdView) {
        adView.setManualImpressionsEnabled(adModel.manualImpressionEnabled ?: false)
    }

    /**
     * Extras are applied to the builder that came from combinePricing, which may already carry APS
     * and Nimbus targeting. Test devices are applied only when adsConfig.isEnabled.
     */
    private fun buildRequest(adModel: DFPAdRequest, adBuilder: AdManagerAdRequest.Builder): AdManagerAdRequest {
        with(adModel) {
            applyRequestExtras(this, adBuilder)
            applyNetworkExtras(this, adBuilder)

            if (adsConfig.isEnabled) {
                applyTestDevices(this)
            }
        }
        return adBuilder.build()
    }

    /**
     * The property map is converted to a Bundle and attached as AdMob adapter network extras.
     */
    private fun applyNetworkExtras(adModel: DFPAdRequest, adBuilder: AdManagerAdRequest.Builder) {
        if (adModel.propertyMap != null) {
            adBuilder.addNetworkExtrasBundle(
                AdMobAdapter::class.java,
                AdExtrasMapper.toBundle(adModel.propertyMap!!)
            )
        }
    }


    /**
     * Content URL and publisher-provided ID are set only when non-empty. A keyword is added
     * whenever it is non-null.
     */
    private fun applyRequestExtras(adModel: DFPAdRequest, adBuilder: AdManagerAdRequest.Builder) {
        if (!TextUtils.isEmpty(adModel.contentUrl)) {
            adBuilder.setContentUrl(adModel.contentUrl!!)
        }
        if (!TextUtils.isEmpty(adModel.ppId)) {
            adBuilder.setPublisherProvidedId(adModel.ppId!!)
        }
        adModel.adKeyword?.let { adBuilder.addKeyword(it) }

    }

    /**
     * APS and Nimbus events are emitted before the ad load starts, so subscribers see both bid
     * results before any load result. Nothing runs until subscribeToRequests calls connect on the
     * returned observable. Registering it in the queue also signals queueChangedSignal.
     */
    private fun startBidRequest(
        adView: AdManagerAdView,
        adRequest: AdManagerAdRequest,
        adModel: AdModel,
        biddingResponse: AdBiddingResponses
    ): Observable<AdResult> = Observable.create<AdResult> { emitter ->
        emitApsBid(biddingResponse, emitter)
        emitNimbusBid(biddingResponse, emitter)
        loadAd(adModel, adRequest, adView, emitter)
    }
        .subscribeOn(AndroidSchedulers.mainThread())
        .doOnDispose {
            (adView.adListener as DfpAdListener).finish()
        }
        .withTimeout(
            timeout = getTimeoutMillis(adModel),
            unit = TimeUnit.MILLISECONDS,
            fallback = timeoutSupplier(adModel, adView),
            scheduler = AndroidSchedulers.mainThread()
        ).doOnDispose { }
        .share().publish().also {
            pendingBids.add(adModel.modelId, AdRequestWrapper(adModel, it))
            queueChangedSignal.onNext(Unit)
        }

    /**
     * The listener is set before loadAd so that no callback is missed. doOnDispose and onTimeout
     * later read it back with a cast.
     */
    private fun loadAd(adModel: AdModel, adRequest: AdManagerAdRequest, adView: AdManagerAdView, emitter: ObservableEmitter<AdResult>) {
        adView.adListener = DfpAdListener(adModel, adView, emitter)
        println("ADS: dfp request to admob sdk: ${adModel.code}")
        adView.loadAd(adRequest)
    }

    private fun emitApsBid(biddingResponse: AdBiddingResponses, emitter: ObservableEmitter<AdResult>) {
        emitter.onNext(biddingResponse.apsBiddingEventResponse)
    }

    private fun emitNimbusBid(biddingResponse: AdBiddingResponses, emitter: ObservableEmitter<AdResult>) {
        emitter.onNext(biddingResponse.nimbusBiddingEventResponse)
    }

    /**
     * The fallback finishes the listener, which frees the slot and destroys the view. It then
     * supplies a "TIMEOUT" failure in place of a load result.
     */
    private fun timeoutSupplier(adModel: AdModel, adView: AdManagerAdView): ItemSupplier<AdResult> {
        return ItemSupplier { onTimeout(adModel, adView) }
    }

    private fun onTimeout(adModel: AdModel, adView: AdManagerAdView): AdResult {
        val adListener = adView.adListener as DfpAdListener
        adListener.finish()
        return createFailedResponse(
            adModel,
            "TIMEOUT"
        )
    }

    /**
     * Casts to DFPAdRequest, so any other AdModel type throws a ClassCastException here.
     */
    private fun buildAdFlow(adModel: AdModel, adBuilder: AdManagerAdRequest.Builder, biddingResponse: AdBiddingResponses):
            Observable<AdResult> = createAdView(adModel as DFPAdRequest)
        .let { adView ->
            startBidRequest(adView, buildRequest(adModel, adBuilder), adModel, biddingResponse)
        }

    private fun getAdaptiveBannerSize(): AdSize {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, -1)
    }

    /**
     * Runs only when the model is a DFPAdRequest with manual impressions explicitly set to true.
     */
    private fun recordManualImpression(adModel: AdModel, adView: AdManagerAdView) {
        if (adModel is DFPAdRequest && adModel.manualImpressionEnabled == true) {
            Log.d("AdManagerMixed", "[manual impression enabled : recording impression for  $adModel")
            adView.recordManualImpression()
        }
    }

    /**
     * Precedence: an explicit size list, then fluid alone, then collapsible alone. If none
     * applies, no size is set here. When a list exists, applySizeList also adds the fluid and
     * collapsible sizes.
     */
    private fun applyAdSizes(adView: AdManagerAdView, adModel: DFPAdRequest) {
        val adSizes = adModel.adSizes
        if (!adSizes.isNullOrEmpty()) {
            applySizeList(adSizes, adModel, adView)
        } else if (adModel.fluidAd == true) {
            adView.setAdSizes(AdSize.FLUID)
        } else if (adModel.collapsibleAd == true) {
            adView.setAdSizes(
                getAdaptiveBannerSize()
            )
        }
    }

    /**
     * Fluid comes first, then adaptive, then the listed sizes. For example, two sizes with fluid
     * true and collapsible false give an array of 3: FLUID, then the two sizes. index ends equal
     * to the array length, and requireNoNulls turns the type into non-null AdSize for the vararg
     * call.
     */
    private fun applySizeList(sizes: ArrayList<Size>, adModel: DFPAdRequest, adView: AdManagerAdView) {
        val adSizeArray = arrayOfNulls<AdSize>(
                sizes.size +
                (if (adModel.fluidAd == true) 1 else 0) +
                (if (adModel.collapsibleAd == true) 1 else 0)
        )

        var index = 0

        if (adModel.fluidAd == true) {
            adSizeArray[index++] = AdSize.FLUID
        }
        if (adModel.collapsibleAd == true) {
            adSizeArray[index++] = getAdaptiveBannerSize()
        }

        sizes.forEach {
            adSizeArray[index++] = AdSize(it.width, it.height)
        }

        adView.setAdSizes(*(adSizeArray.copyOf(index).requireNoNulls()))
    }

    /**
     * A null timeout is passed straight to withTimeout.
     */
    private fun getTimeoutMillis(adModel: AdModel): Long? {
        return adModel.timeout
    }

    /**
     * The request builder always comes from the APS result. Nimbus custom targeting is added only
     * when the Nimbus response is a NimbusResponse. A missing duration is reported as 0.
     */
    private fun combinePricing(
        adModel: AdModel,
        nimbusPricingResponse: AdFlowResult,
        apsBiddingResponse: BidResult)
    = AdBiddingResponses(
        if (nimbusPricingResponse.nimbusResponse is NimbusResponse) {
            apsBiddingResponse.adBuilder.applyCustomTargeting(nimbusPricingResponse.nimbusResponse as NimbusResponse)
        } else apsBiddingResponse.adBuilder,
        AdFlowEventResponse.AdFlowTimeoutResponse(
            adModel = adModel,
            isSuccess = true,
            adType = AdTemplateType.DFP_BANNER,
            durationMillis = (nimbusPricingResponse.duration ?: 0),
            stoppingCause = nimbusPricingResponse.stoppingCause
        ),
        AdFlowEventResponse.AdFlowStoppedResponse(
            adModel = adModel,
            isSuccess = true,
            adType = AdTemplateType.DFP_BANNER,
            durationMillis = (apsBiddingResponse.duration ?: 0),
            stoppingCause = apsBiddingResponse.stoppingCause
        )
    )

    // Every request signal waits for a queued ad and then connects it.
    private fun subscribeToRequests() = slotFreedSignal
        .concatMap { queueChangedSignal.filter { pendingBids.size > 0 }.take(1) }
        .map { pendingBids.take().requestObservable }
        .map { connectable -> connectable.connect() }
        .subscribe()

    /**
     * The APS ad code and slot type are asserted non-null, so a model that passes the check
     * without them throws here. The duration is measured from the start time stored for this code.
     */
    private fun fetchApsBid(adModel: AdModel): Observable<BidResult> {
        return if (adModel.isDfpRequestFilledWithData()) {
            apsRequestTimes[adModel.code] = System.currentTimeMillis()
            AdSdkLogger.log("APS enabled for : ${adModel.code}")
            apsAdGateway.requestBid(
                adSlotType = adModel.adSlotType!!,
                apsAdCode = (adModel as DFPAdRequest).apsAdCode!!,
                timeoutSeconds = adModel.biddingTimeout,
            ).doOnNext { bidResult ->
                bidResult.duration = apsRequestTimes[adModel.code]?.let { System.currentTimeMillis() - it }
            }
        } else {
            AdSdkLogger.log("APS not enabled for : ${adModel.code}")
            Observable.just(BidResult(false, AdManagerAdRequest.Builder(), stoppingCause = AdFlowEventResponse.StoppingCause.DISABLED))
        }
    }

    /**
     * The model is cast to DFPAdRequest and its slot type is asserted non-null. The duration is
     * set on each emitted result before it reaches zip.
     */
    private fun fetchNimbusBid(adModel: AdModel): Observable<AdFlowResult> {
        return if (adModel.isDfpRequestFlagged()) {
            nimbusRequestTimes[adModel.code] = System.currentTimeMillis()
            AdSdkLogger.log("Nimbus enabled for : ${adModel.code}")
            nimbusDynamicPricingGateway.requestAd(
                adSlotType = adModel.adSlotType!!,
                logTrace = adModel.code,
                timeoutSeconds = (adModel as DFPAdRequest).biddingTimeout
            ).doOnNext { pricingResult ->
                pricingResult.duration = nimbusRequestTimes[adModel.code]?.let { System.currentTimeMillis() - it }
                Unit
            }
        } else {
            AdSdkLogger.log("Nimbus not enabled for : ${adModel.code}")
            // A disabled source still emits one result, with a DISABLED cause and no Nimbus
            // response, so zip in load can complete.
            Observable.just(AdFlowResult(false, null, stoppingCause = AdFlowEventResponse.StoppingCause.DISABLED))
        }
    }
}
