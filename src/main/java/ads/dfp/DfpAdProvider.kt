/*
 * Loads Google Ad Manager ads for combined native, banner and custom-format requests, and starts
 * at most maxSlots loads at a time. Each load call builds an AdRequest from the model, wraps the
 * loader in a published observable and queues it by priority without connecting it. A chain fed by
 * slotFreedSignal waits for each free slot until queueChangedSignal shows a queued item. It then
 * takes the highest-priority request and connects it, which runs the loader on the main thread. A
 * CombinedAdListener turns loader callbacks into AdResult emissions and hands its slot back at
 * most once, on its first load, failure or disposal.
 */
package ads.dfp

import ads.AdResult
import ads.FailedAdResult
import ads.ItemSupplier
import android.content.Context
import android.text.TextUtils
import app.ads.core.withTimeout
import app.adlog.AdSdkLogger as AdEventLog
import app.ads.sdk.AdSdkLogger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.formats.AdManagerAdViewOptions
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.sybezo.adsdk.AdsConfig
import com.sybezo.adsdk.core.collection.PriorityLinkedBlockingQueue
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdTemplateType
import com.sybezo.adsdk.core.model.DFPNativeCombinedAdRequest
import com.sybezo.adsdk.core.model.Size
import adresponse.CustomFormatAdResponse
import adresponse.MediaAdResponse
import adresponse.NativeAdResponse
import adresponse.AdContainerResponse
import ads.util.TextUtilsHelper
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import ads.extras.AdExtrasMapper
import java.util.concurrent.TimeUnit

/**
 * Serves DFP loads through a priority queue, with at most maxSlots requests started at once. A
 * listener hands its slot back through releaseSlot.
 */
class DfpAdProvider(
    private val context: Context,
    private val adsConfig: AdsConfig
) : AdGateway {

    /**
     * Read once at construction. Init emits this many slot signals, so with 0 or less no queued
     * request is ever connected.
     */
    private val maxConcurrentRequests: Int = adsConfig.maxSlots

    // Requests with the higher priority ordinal are taken first
    private val requestQueue = PriorityLinkedBlockingQueue<Int, CombinedAdRequestWrapper>(
        compareBy<CombinedAdRequestWrapper> { it.adModel.priority.ordinal }
            .reversed()
    )
    /**
     * Each emission stands for one free slot. As a PublishSubject it replays nothing, so init must
     * subscribe to it before emitting the initial slots.
     */
    private val slotFreedSignal: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Replays its latest Unit to each new drainQueue subscription, so a request queued while no
     * slot was waiting is still found when a slot frees. It holds no value until the first request
     * is queued.
     */
    private val queueChangedSignal: io.reactivex.subjects.BehaviorSubject<Unit> = io.reactivex.subjects.BehaviorSubject.create()

    init {
        // The order matters: slot signals sent before the chain exists would be lost. The returned
        // Disposable is not kept.
        subscribeToQueue()
        (1..maxConcurrentRequests).forEach { slotFreedSignal.onNext(Unit) }
    }

    private fun noop() = Unit

    private fun getAdSizes(adModel: DFPNativeCombinedAdRequest): Array<AdSize?> {
        // Explicit sizes win. With none, fluid is checked before collapsible, so a model with both
        // flags and no sizes gets only AdSize.FLUID, and a model with neither gets an empty array.
        return when {
            adModel.adSizes.isNullOrEmpty().not() -> buildAdSizes(adModel.adSizes!!, adModel)
            adModel.fluidAd == true -> arrayOf(AdSize.FLUID)
            adModel.collapsibleAd == true -> arrayOf(getBannerAdSize())
            else -> emptyArray()
        }
    }

    /**
     * Fills the array in a fixed order: fluid, then the adaptive banner, then each served size.
     * For example, two served sizes with fluidAd true and collapsibleAd false give totalSize 3 and
     * [FLUID, size1, size2]. Every position is filled, so no nulls remain.
     */
    private fun buildAdSizes(sizes: ArrayList<Size>, adModel: DFPNativeCombinedAdRequest): Array<AdSize?> {
        var index = 0
        val adSize = AdSize.FLUID
        val totalSize = sizes.size +
            (if (adModel.fluidAd == true) 1 else 0) +
            (if (adModel.collapsibleAd == true) 1 else 0)
        val availableSizes = arrayOfNulls<AdSize>(totalSize)

        if (adModel.fluidAd == true) {
            availableSizes.set(index++, adSize)
        }
        if (adModel.collapsibleAd == true) {
            availableSizes.set(index++, getBannerAdSize())
        }
        for (servedAdSize in sizes) {
            availableSizes.set(index++, AdSize(servedAdSize.width, servedAdSize.height))
        }
        return availableSizes
    }

    private fun getTimeoutMillis(adModel: AdModel): Long? = adModel.timeout

    private fun createTimeoutSupplier(
        adModel: AdModel,
        adView: CombinedAdListener?
    ): ItemSupplier<AdResult> {
        // Wraps timeoutFallback so that it runs only when the supplier is called.
        return ItemSupplier { timeoutFallback(adModel, adView) }
    }

    private fun timeoutFallback(
        adModel: AdModel,
        listener: CombinedAdListener?
    ): AdResult = timeoutAd(adModel, listener)

    private fun createAndLoadAd(
        adModel: DFPNativeCombinedAdRequest,
        adRequest: AdRequest,
        emitter: ObservableEmitter<AdResult>
    ): CombinedAdListener {
        // One listener object receives native, banner and custom-format loads, and as the
        // AdListener it also receives load failures.
        val listener = CombinedAdListener(adModel, emitter)
        AdLoader.Builder(context, adModel.code)
            .forNativeAd(listener)
            .forAdManagerAdView(listener, *getAdSizes(adModel))
            .forCustomFormatAd("12405200", listener, listener)
            .forCustomFormatAd("12381489", listener, listener)
            .withAdListener(listener)
            .withAdManagerAdViewOptions(AdManagerAdViewOptions.Builder().build())
            .build()
            .loadAd(adRequest)
        return listener
    }

    private fun buildRequest(
        adModel: AdModel,
        adBuilder: AdRequest.Builder
    ): Observable<AdResult> {
        // The cast throws ClassCastException for any AdModel that is not a
        // DFPNativeCombinedAdRequest.
        return fetchAd(buildAdRequest(adModel as DFPNativeCombinedAdRequest, adBuilder), adModel)
    }

    // Each slot signal waits for a queued request and connects it
    private fun subscribeToQueue(): Disposable {
        // concatMap keeps one slot waiting at a time: a second slot signal waits behind the first
        // until that one has taken a request.
        return slotFreedSignal
            .concatMap { drainQueue(it) }
            .map { subscribeRequest(it) }
            .subscribe()
    }

    private fun drainQueue(it: Unit) =
        queueChangedSignal
            .filter { hasQueuedItems(it) }
            .take(1)
            .map { takeNextRequest(it) }

    private fun hasQueuedItems(unit: Unit): Boolean = requestQueue.size > 0

    /**
     * Reached only after hasQueuedItems saw a non-empty queue.
     */
    private fun takeNextRequest(unit: Unit): io.reactivex.observables.ConnectableObservable<AdResult> = requestQueue.take().requestObservable

    /**
     * Connecting runs the Observable.create block on the main thread and so starts the actual ad
     * load. Until then a caller's subscription receives nothing.
     */
    private fun subscribeRequest(it: io.reactivex.observables.ConnectableObservable<AdResult>): Disposable = it.connect()

    private fun timeoutAd(adModel: AdModel, bannerCombinedListener: CombinedAdListener?): AdResult {
        // Disposing releases the slot, completes the emitter and destroys any loaded ad before the
        // TIMEOUT failure is returned.
        bannerCombinedListener?.dispose()
        return createFailedResponse(adModel, "TIMEOUT")
    }

    /**
     * The content URL is set only when non-empty. A keyword is added only when adKeyword is set.
     */
    private fun applyContentUrlAndKeywords(adModel: DFPNativeCombinedAdRequest, adBuilder: AdRequest.Builder) {
        if (!TextUtils.isEmpty(adModel.contentUrl)) {
            adBuilder.setContentUrl(adModel.contentUrl!!)
        }
        adModel.adKeyword?.let { adBuilder.addKeyword(it) }
    }

    private fun getBannerAdSize(): AdSize {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, -1)
    }

    private fun applyNetworkExtras(adModel: DFPNativeCombinedAdRequest, adBuilder: AdRequest.Builder) {
        // Passes propertyMap as AdMob network extras after AdExtrasMapper converts it to a Bundle.
        // With a null map no extras bundle is added.
        adModel.propertyMap?.let { hashmap ->
            adBuilder.addNetworkExtrasBundle(
                AdMobAdapter::class.java,
                AdExtrasMapper.toBundle(hashmap)
            )
        }
    }

    private fun applyRequestConfiguration(adModel: DFPNativeCombinedAdRequest) {
        adModel.testDeviceId?.let {
            // MobileAds.setRequestConfiguration is process-wide, so this test-device id applies to
            // every later request, not just this one.
            MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder().setTestDeviceIds(listOf(it)).build()
            )
        }
    }

    private fun buildAdRequest(adModel: DFPNativeCombinedAdRequest, adBuilder: AdRequest.Builder): AdRequest {
        applyContentUrlAndKeywords(adModel, adBuilder)
        applyNetworkExtras(adModel, adBuilder)
        // Test-device configuration is applied only when adsConfig.isEnabled is true and the model
        // has a testDeviceId.
        if (adsConfig.isEnabled) {
            applyRequestConfiguration(adModel)
        }
        return adBuilder.build()
    }

    private fun fetchAd(adRequest: AdRequest, adModel: AdModel): Observable<AdResult> {
        // Assigned inside create when the request is connected, so the dispose hook below disposes
        // the listener that actually runs.
        var combinedAdListener: CombinedAdListener? = null

        val request = Observable
            .create<AdResult> { emitter ->
                combinedAdListener = createAndLoadAd(adModel as DFPNativeCombinedAdRequest, adRequest, emitter)
            }
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnDispose { combinedAdListener?.dispose() }
            .let {
                it.withTimeout(
                    timeout = getTimeoutMillis(adModel),
                    unit = TimeUnit.MILLISECONDS,
                    fallback = createTimeoutSupplier(adModel, combinedAdListener),
                    scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                )
            }
            .doOnDispose { noop() }
            .share()
            .publish()

        // The request is queued before the signal so that hasQueuedItems sees it. If a slot is
        // waiting, connect can run synchronously inside this onNext, but the load itself is
        // deferred to the main thread.
        requestQueue.add(adModel.modelId, CombinedAdRequestWrapper(adModel, request))
        queueChangedSignal.onNext(Unit)
        // Callers get the connectable request itself. Emissions made before a caller subscribes
        // are not replayed to it.
        return request
    }

    /**
     * Turns the loader callbacks for one request into AdResult emissions. Success handlers emit
     * without completing, and the stream completes only through dispose, which also runs after a
     * load failure.
     */
    inner class CombinedAdListener(
        private val adModel: AdModel,
        private val emitter: ObservableEmitter<AdResult>
    ) : AdListener(), NativeAd.OnNativeAdLoadedListener,
        OnAdManagerAdViewLoadedListener,
        NativeCustomFormatAd.OnCustomFormatAdLoadedListener,
        NativeCustomFormatAd.OnCustomClickListener {

        /**
         * Set by the first releaseSlot. Later calls leave slotFreedSignal untouched, which keeps
         * the count of free slots right.
         */
        private var hasReported = false

        /**
         * Cleared by dispose, and callbacks that arrive afterwards emit nothing.
         */
        private var isActive = true

        /**
         * Loaded ads are kept so that dispose can destroy them.
         */
        private var nativeAd: NativeAd? = null
        private var customNativeAd: NativeCustomFormatAd? = null
        private var adManagerView: AdManagerAdView? = null

        private fun dispatchCustomFormatAd(customNativeAd: NativeCustomFormatAd) {
            // Any other format id emits nothing, although onCustomFormatAdLoaded has already
            // released the slot.
            when (customNativeAd.customFormatId) {
                "12405200" -> handleCustomImageAd(customNativeAd)
                "12381489" -> handleCustomVideoAd(customNativeAd)
                else -> Unit
            }
        }

        private fun handleCustomImageAd(customNativeAd: NativeCustomFormatAd) {
            // Valid only when the ad has an asset named Image. Otherwise a failure result is
            // emitted, and in both cases the emitter stays open.
            if (customNativeAd.isCustomImageAd()) {
                emitter.onNext(
                    CustomFormatAdResponse(
                        adModel = adModel,
                        isSuccessful = true,
                        customNativeAd = customNativeAd,
                        adTemplateType = AdTemplateType.DFP_CUSTOM_NATIVE_IMAGE
                    )
                )
            } else {
                AdSdkLogger.error(message = "AdSdk_DFP_Fail ${adModel.code}, reason : not a valid DFP custom native image ad")
                AdEventLog.log("DFP_Fail : ${adModel.code}, reason : not a valid DFP custom native image ad")
                emitter.onNext(
                    createFailedResponse(
                        adModel = adModel,
                        reason = "Not a valid DFP custom native image ad"
                    )
                )
            }
        }

        private fun handleCustomVideoAd(customNativeAd: NativeCustomFormatAd) {
            // Valid only when the ad's media content reports video. Otherwise a failure result is
            // emitted instead.
            if (customNativeAd.isCustomVideoAd()) {
                emitter.onNext(
                    MediaAdResponse(
                        adModel = adModel,
                        isSuccessful = true,
                        customNativeAd = customNativeAd,
                        adTemplateType = AdTemplateType.DFP_CUSTOM_NATIVE_VIDEO
                    )
                )
            } else {
                AdSdkLogger.error(message = "AdSdk_DFP_Fail ${adModel.code}, reason : not a valid DFP custom native video ad")
                AdEventLog.log("DFP_Fail : ${adModel.code}, reason : not a valid DFP custom native video ad")
                emitter.onNext(
                    createFailedResponse(
                        adModel = adModel,
                        reason = "Not a valid DFP custom native video ad"
                    )
                )
            }
        }

        private fun handleLoadFailure(reason: LoadAdError) {
            AdSdkLogger.error(message = "AdSdk_DFP_Fail ${adModel.code}, reason : $reason")
            AdEventLog.log("DFP_Fail : ${adModel.code}, reason : $reason")
            // The failure is emitted before dispose completes the emitter, so subscribers get the
            // result first and then completion.
            emitter.onNext(
                createFailedResponse(
                    adModel = adModel,
                    reason = reason.toString()
                )
            )
            dispose()
        }

        private fun handleBannerLoaded(adView: AdManagerAdView) {
            // The slot is freed before the ad is stored and emitted, so the next queued request
            // can start as soon as this one has loaded.
            releaseSlot()
            adManagerView = adView
            AdSdkLogger.info(message = "AdSdk_DFP_Success ${adModel.code}")
            AdEventLog.log("DFP_Success : ${adModel.code}")
            emitter.onNext(
                AdContainerResponse(
                    adModel = adModel,
                    isSuccessful = true,
                    adView = adView,
                    adTemplateType = AdTemplateType.DFP_BANNER
                )
            )
        }

        private fun handleNativeLoaded(nativeAd: NativeAd) {
            // Follows the same order as the banner path: free the slot first, then keep the ad for
            // dispose and emit it.
            releaseSlot()
            this.nativeAd = nativeAd
            AdSdkLogger.info(message = "AdSdk_DFP_Success ${adModel.code}")
            AdEventLog.log("DFP_Success : ${adModel.code}")
            emitter.onNext(
                NativeAdResponse(
                    adModel = adModel,
                    isSuccessful = true,
                    nativeAd = nativeAd,
                    adTemplateType = AdTemplateType.DFP_STANDARD_NATIVE
                )
            )
        }

        // Frees this request's slot once, so the next queued request can start
        private fun releaseSlot() {
            if (!hasReported) {
                slotFreedSignal.onNext(Unit)
            }
            hasReported = true
        }

        fun dispose() {
            // Releasing first lets the next queued request start even when this one never loaded.
            releaseSlot()
            isActive = false
            // Completes the stream, so subscribers see no further results even if a load callback
            // arrives later.
            emitter.onComplete()
            adManagerView?.destroy()
            nativeAd?.destroy()
            customNativeAd?.destroy()
        }

        override fun onAdFailedToLoad(reason: LoadAdError) {
            super.onAdFailedToLoad(reason)
            // Releases the slot even when inactive; releaseSlot ignores repeat calls.
            releaseSlot()
            if (isActive) {
                handleLoadFailure(reason)
            }
        }

        override fun onAdManagerAdViewLoaded(adView: AdManagerAdView) {
            if (isActive) {
                handleBannerLoaded(adView)
            }
        }

        override fun onCustomClick(customNativeAd: NativeCustomFormatAd, assetName: String) {
            // The landing page comes from the ad's LandingPage text asset. When that asset is
            // missing, null is passed to openLink.
            TextUtilsHelper.openLink(customNativeAd.getText("LandingPage")?.toString(), context)
        }

        override fun onCustomFormatAdLoaded(customNativeAd: NativeCustomFormatAd) {
            // After dispose the ad is destroyed at once, and dispose has already released the
            // slot.
            if (!isActive) {
                customNativeAd.destroy()
                return
            }
            releaseSlot()
            this.customNativeAd = customNativeAd
            AdSdkLogger.info(message = "AdSdk_DFP_Success ${adModel.code} for custom native ad ${customNativeAd.customFormatId}")
            AdEventLog.log("DFP_Success : ${adModel.code} for custom native ad ${customNativeAd.customFormatId}")
            dispatchCustomFormatAd(customNativeAd)
        }

        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            if (isActive) {
                handleNativeLoaded(nativeAd)
            }
        }
    }

    override fun load(adModel: AdModel): Observable<AdResult> {
        // A fresh builder per call keeps the content URL, keywords and extras from leaking between
        // requests.
        return buildRequest(adModel, AdRequest.Builder())
    }

    /**
     * Does nothing: queued requests and the slot chain started in init are left as they are.
     */
    override fun destroy() = Unit

    override fun createFailedResponse(adModel: AdModel, reason: String?): FailedAdResult {
        // Every failure, including TIMEOUT and custom-format failures, is reported with the
        // DFP_BANNER template type.
        return FailedAdResult(adModel, AdTemplateType.DFP_BANNER, reason)
    }

    companion object
}
