/*
 * Loads Ad Manager banner ads through a throttled queue. Each request may first gather APS bids
 * and dynamic pricing into its request builder, then gets a configured AdManagerAdView and a
 * connectable observable with a timeout fallback. Requests wait in a priority queue until one of a
 * fixed number of processing slots connects them. A slot is released when that request's listener
 * signals its first result: load, failure, timeout or stop. The listener turns SDK callbacks into
 * success, impression and failure responses, and created views are tracked so destroy() can
 * release those still held.
 */
package com.sybezo.adsdk.gateway.dfp

import android.content.Context
import android.util.Log
import aps.ApsAdGateway
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.sybezo.adsdk.AdLogger
import com.sybezo.adsdk.AdsConfig
import com.sybezo.adsdk.core.collection.PriorityLinkedBlockingQueue
import com.sybezo.adsdk.core.gateway.fallbackOnTimeout
import com.sybezo.adsdk.core.model.AdFailureReason
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdSlotType
import com.sybezo.adsdk.core.model.AdTemplateType
import com.sybezo.adsdk.core.model.DFPAdRequest
import events.AdEventLogger
import extras.NetworkExtrasMapper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import nimbus.NimbusDynamicPricingGateway
import adresponse.AdFailureResponse
import response.AdImpressionResponse
import adresponse.AdResponse
import adresponse.AdResponseSupplier
import response.PricingResponse
import response.Size
import success.AdSuccessResponse
import java.util.concurrent.TimeUnit

class DfpBanner(
    private val context: Context,
    private val adsConfig: AdsConfig,
    private val nimbusDynamicPricingGateway: NimbusDynamicPricingGateway,
    private val apsAdGateway: ApsAdGateway
) : AdTypeGateway {
    /**
     * Number of processing slots. At most this many connected requests can be waiting for their
     * first result at once; zero means no request is ever connected.
     */
    private val prefetchCount = adsConfig.maxConcurrentRequests

    /**
     * The comparator returns second minus first requestPriority ordinal, so it is negative when
     * the first item has the higher ordinal; e.g. ordinals 2 and 0 give -2.
     */
    private val pendingRequests: PriorityLinkedBlockingQueue<Int, DfpRequestItem> =
        PriorityLinkedBlockingQueue { first, second -> second.adModel.requestPriority.ordinal - first.adModel.requestPriority.ordinal }

    /**
     * Each emission grants one slot. It is emitted prefetchCount times at start, then once per
     * request from DFPListener.signalFirstResult.
     */
    private val requestTrigger = PublishSubject.create<Unit>()
    /**
     * A BehaviorSubject, so a slot that starts waiting after an enqueue is replayed the last
     * signal and checks the queue at once.
     */
    private val queueTrigger = BehaviorSubject.create<Unit>()
    private val adViews = mutableListOf<AdManagerAdView>()

    init {
        // The queue processor must subscribe before the start-up triggers are emitted, because a
        // PublishSubject drops values that have no subscriber.
        startProcessingQueue()
        repeat(prefetchCount) { requestTrigger.onNext(Unit) }
    }

    override fun loadAd(adModel: AdModel): Observable<AdResponse> {
        // A DFPAdRequest with a non-empty APS slot id and a slot type fetches APS bids first, and
        // each emitted builder is used for the request. Every other model starts from an empty
        // builder.
        return  (adModel as? DFPAdRequest)?.let {
            if(!it.apsSlotId.isNullOrEmpty() && it.adSlotType !=null) {
                apsAdGateway.fetchBids(it.adSlotType!!,
                    it.apsSlotId!!)
                    .flatMap { adRequest(adModel,it) }
            }else{
                    adRequest(adModel, AdManagerAdRequest.Builder())
                }
        }?:adRequest(adModel, AdManagerAdRequest.Builder())
    }

    override fun createFailure(adModel: AdModel, reason: String): AdFailureResponse {
        return AdFailureResponse(adModel, AdTemplateType.DFP_BANNER, reason)
    }


    private fun adRequest(adModel: AdModel, adBuilder: AdManagerAdRequest.Builder): Observable<AdResponse> {
        // For dynamic-pricing slots the pricing call gets the same builder. Its PricingResponse is
        // dropped and the request is built only after pricing emits.
        return if (AdSlotTypeCheck.supportsDynamicPricing(adModel)) {
            loadSlotConfig(adBuilder, adModel.adSlotType!!, adModel.adCode).flatMap { requestDfpAdFromBuilder(adModel, adBuilder) }
        } else {
            requestDfpAdFromBuilder(adModel, adBuilder)
        }
    }

    private fun requestDfpAdFromBuilder(adModel: AdModel, adBuilder: AdManagerAdRequest.Builder): Observable<AdResponse> {
        val dfpModel = adModel as DFPAdRequest
        val adView = createAdView(dfpModel)
        return enqueueRequest(adView, buildRequest(dfpModel, adBuilder), adModel)
    }

    private fun createAdView(adModel: DFPAdRequest): AdManagerAdView {
        // A null viewContext falls back to the context the gateway was created with.
        val currentContext = (adModel.viewContext as Context?) ?: context
        return AdManagerAdView(currentContext).apply {
            // Tracked so destroy() can release every view this gateway still holds.
            adViews.add(this)
            adUnitId = adModel.adCode
            applyAdSizes(this, adModel)
            applyManualImpressionFlag(adModel, this)
        }
    }

    private fun enqueueRequest(adView: AdManagerAdView, request: AdManagerAdRequest, adModel: AdModel): Observable<AdResponse> {
        // Cold: the listener is set and loadAd runs on the main thread only when this is
        // subscribed, which happens at connect. Disposing stops the listener, which frees its slot
        // and destroys the view.
        val adViewResponse = Observable.create<AdResponse> { emitter -> loadAdWithListener(adModel, request, adView, emitter) }
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnDispose { (adView.adListener as DFPListener).stop() }

        // A model without a timeout passes Long.MAX_VALUE ms, so the fallback in effect never
        // fires. With a timeout of 3000, for example, the supplier's TIMEOUT failure is used after
        // 3 s.
        val ttl = adModel.timeout ?: Long.MAX_VALUE
        val adResponseSupplier = AdResponseSupplier<AdResponse> { timeoutAdResult(adModel, adView) }
        // publish() yields a connectable, so nothing loads until the queue processor calls
        // connect. It does not replay events emitted before a subscriber arrives.
        val connectable = adViewResponse.fallbackOnTimeout(ttl, TimeUnit.MILLISECONDS, adResponseSupplier, AndroidSchedulers.mainThread())
            .doOnDispose { }
            .share().publish()

        pendingRequests.add(adModel.priority, DfpRequestItem(adModel, connectable))
        // If a slot is already waiting, this onNext can take and connect the item before the
        // method returns. The load itself still starts on the main thread.
        queueTrigger.onNext(Unit)
        return connectable
    }

    private fun timeoutAdResult(adModel: AdModel, adView: AdManagerAdView): AdResponse {
        (adView.adListener as DFPListener).stop()
        return createFailure(adModel, AdFailureReason.TIMEOUT.name)
    }

    private fun loadAdWithListener(
        adModel: AdModel,
        request: AdManagerAdRequest,
        adView: AdManagerAdView,
        emitter: ObservableEmitter<AdResponse>
    ) {
        // The listener is attached before loadAd, so no callback for this load can be missed.
        adView.adListener = DFPListener(adModel, adView, emitter)
        println("ADS: dfp request to admob sdk: ${adModel.adCode}")
        adView.loadAd(request)
    }

    private fun loadSlotConfig(
        adBuilder: AdManagerAdRequest.Builder,
        adSlotType: AdSlotType,
        logTrace: String
    ): Observable<PricingResponse> {
        return nimbusDynamicPricingGateway.fetchPricing(adBuilder, adSlotType, logTrace)
    }

    private fun buildRequest(adModel: DFPAdRequest, adBuilder: AdManagerAdRequest.Builder): AdManagerAdRequest {
        applyContentAndKeywords(adModel, adBuilder)
        applyNetworkExtras(adModel, adBuilder)
        // MobileAds.setRequestConfiguration is process-wide, so a debug test device id also
        // applies to later requests from other code.
        if (adsConfig.isDebug) applyTestDevices(adModel)
        return adBuilder.build()
    }

    private fun applyContentAndKeywords(adModel: DFPAdRequest, adBuilder: AdManagerAdRequest.Builder) {
        // Null and empty values are both skipped; the keyword is added whenever it is non-null.
        if (!adModel.contentUrl.isNullOrEmpty()) adBuilder.setContentUrl(adModel.contentUrl!!)
        if (!adModel.ppid.isNullOrEmpty()) adBuilder.setPublisherProvidedId(adModel.ppid!!)
        adModel.keyword?.let { adBuilder.addKeyword(it) }
    }

    private fun applyNetworkExtras(adModel: DFPAdRequest, adBuilder: AdManagerAdRequest.Builder) {
        adModel.networkExtras?.let { adBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, NetworkExtrasMapper.toBundle(it)) }
    }

    private fun applyTestDevices(adModel: DFPAdRequest) {
        adModel.testDeviceId?.let { testDevice ->
            val config = RequestConfiguration.Builder().setTestDeviceIds(listOf(testDevice)).build()
            MobileAds.setRequestConfiguration(config)
        }
    }


    private fun applyAdSizes(adView: AdManagerAdView, adModel: DFPAdRequest) {
        val sizeList = adModel.sizes
        // A non-empty size list takes precedence over the fluid and adaptive branches below.
        if (sizeList != null && sizeList.isNotEmpty()) {
            applyAdSizeList(sizeList, adModel, adView)
        } else {
            // Fluid wins over adaptive. If neither flag is true, no size is set on the view.
            if (adModel.isFluid == true) adView.setAdSizes(AdSize.FLUID)
            else if (adModel.isAdaptive == true) adView.setAdSizes(createAdaptiveSize())
        }
    }

    private fun applyAdSizeList(sizeList: ArrayList<Size>, adModel: DFPAdRequest, adView: AdManagerAdView) {
        val adSizes = ArrayList<AdSize>()
        if (adModel.isFluid == true) adSizes.add(AdSize.FLUID)
        if (adModel.isAdaptive == true) adSizes.add(createAdaptiveSize())
        // Flag sizes come first, e.g. isFluid with sizes 320x50 and 300x250 gives FLUID, 320x50,
        // 300x250.
        sizeList.forEach { size -> adSizes.add(AdSize(size.width, size.height)) }
        adView.setAdSizes(*adSizes.toTypedArray())
    }

    private fun applyManualImpression(adModel: AdModel?, adView: AdManagerAdView) {
        // Runs from onAdLoaded and pairs with applyManualImpressionFlag. The impression is
        // recorded at load time only for views created with manual impressions enabled.
        if (adModel is DFPAdRequest && adModel.isManualImpression == true) {
            Log.d("AdManagerMixed", "[manual impression enabled : recording impression for  $adModel")
            adView.recordManualImpression()
        }
    }

    private fun applyManualImpressionFlag(dfpModel: DFPAdRequest, adView: AdManagerAdView) {
        adView.setManualImpressionsEnabled(dfpModel.isManualImpression ?: false)
    }

    private fun createAdaptiveSize() = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, AdSize.FULL_WIDTH)

    // Each trigger waits for a queued request, then connects it so the ad starts loading
    private fun startProcessingQueue() = requestTrigger
        .concatMap {
            // concatMap handles one trigger at a time, so later triggers wait for this inner
            // take(1) and act as queued slots. The filter ignores signals while the queue is
            // empty, so take() runs only after the size check.
            queueTrigger
                .filter { pendingRequests.size > 0 }
                .take(1)
                .map {
                    pendingRequests.take().connectable
                }
        }
        .map { it.connect() }
        .subscribe()



    /**
     * Bridges SDK callbacks to one request's emitter. It keeps the stream open after success so
     * impressions can still arrive, until stop() ends it.
     */
    inner class DFPListener(
        private val adModel: AdModel,
        private val adView: AdManagerAdView,
        private val emitter: ObservableEmitter<AdResponse>
    ) : AdListener() {
        // Once false, callbacks emit nothing, e.g. after a timeout or dispose.
        private var isActive: Boolean = true
        // Guards the slot release so one request frees exactly one slot.
        private var isFirstResultSignaled: Boolean = false

        override fun onAdFailedToLoad(reason: LoadAdError) {
            super.onAdFailedToLoad(reason)
            // The slot is released on the first result even if the listener is no longer active.
            signalFirstResult()
            if (isActive) onLoadFailure(reason)
        }

        override fun onAdImpression() {
            super.onAdImpression()
            // The emitter is still open after success, so each impression reaches subscribers.
            if (isActive) onImpression(adView)
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            signalFirstResult()
            if (isActive) {
                applyManualImpression(adModel, adView) // Record the impression when manual impressions are enabled
                onLoadSuccess(adView)
            }
        }

        private fun onImpression(adView: AdManagerAdView) {
            AdLogger.logDebug(msg = "Impression for DFP ${adModel.adCode}")
            emitter.onNext(AdImpressionResponse(adModel, AdTemplateType.DFP_BANNER))
        }

        private fun onLoadSuccess(adView: AdManagerAdView) {
            AdLogger.logDebug(msg = "AdSdk_DFP_Success ${adModel.adCode}")
            AdEventLogger.log("DFP_Success : ${adModel.adCode}")
            // Success does not complete the stream; completion comes only from stop().
            emitter.onNext(AdSuccessResponse(adModel, true, adView, AdTemplateType.DFP_BANNER))
        }

        private fun onLoadFailure(reason: LoadAdError) {
            AdLogger.logError(msg = "AdSdk_DFP_Fail ${adModel.adCode}, reason : $reason")
            AdEventLogger.log("DFP_Fail : ${adModel.adCode}, reason : $reason")
            emitter.onNext(createFailure(adModel, reason.toString()))
            // A failure is terminal: the stream completes and the view is destroyed.
            stop()
        }

        fun stop() {
            // Covers stop before any callback, such as a timeout or dispose, so the slot is still
            // freed. Repeat calls do not release it again.
            signalFirstResult()
            isActive = false
            emitter.onComplete()
            adViews.remove(adView)
            adView.destroy()
        }

        fun signalFirstResult() {
            // The flag is set after the check, so only the first call emits.
            if (!isFirstResultSignaled) requestTrigger.onNext(Unit)
            isFirstResultSignaled = true
        }
    }

    override fun destroy() {
        try {
            // Each view is destroyed in its own try, so one exception does not skip the rest. The
            // list is cleared in finally even if iteration fails.
            adViews.forEach { try { it.destroy() } catch (e: Exception) { e.printStackTrace() } }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            adViews.clear()
        }
    }
}
