/*
 * Loads CTN ads through the Colombia SDK and turns each SDK item response into a stream of
 * AdResult values for the AdLifecycle caller. A load runs at once, or, between hide() and show(),
 * it is queued and later sent in one batch. Batch results go out on a shared subject that each
 * caller filters for its own model. Every request waits for the primary state to stop waiting and
 * for the initializer. It then builds one ColombiaAdRequest on the main thread, under a timeout,
 * with a publisher request and a listener per model, and maps each loaded item to a response type.
 */
package ads.ctn

import androidx.appcompat.app.AppCompatActivity
import ads.AdResult
import ads.FailedAdResult
import app.ads.core.AdLifecycle
import app.ads.core.withTimeout
import app.ads.response.AdListResponse
import app.ads.response.ColombiaAdResponse
import app.ads.response.CompositeAdResponse
import app.ads.response.ItemAdResponse
import app.ads.response.NativeAdResponse
import app.ads.response.ObservableAdResponse
import app.ads.response.SimpleAdResponse
import app.ads.sdk.AdSdkLogger
import com.ixvevel.colombia.android.service.AdListener
import com.ixvevel.colombia.android.service.Colombia
import com.ixvevel.colombia.android.service.ColombiaAdManager
import com.ixvevel.colombia.android.service.ColombiaAdRequest
import com.ixvevel.colombia.android.service.Item
import com.ixvevel.colombia.android.service.ItemResponse
import com.ixvevel.colombia.android.service.PublisherAdRequest
import com.sybezo.adsdk.AdsConfig
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdRequestType
import com.sybezo.adsdk.core.model.AdTemplateType
import com.sybezo.adsdk.core.model.CTNAdRequest
import com.sybezo.adsdk.core.model.Gender
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * Calls initialize() during construction. A manager is only created when an activity is given, so
 * with a null activity every later load yields one "Ad Manager not initialised" failure per model.
 */
class CtnAdController(
    private val config: AdsConfig,
    private val initializer: ColombiaInitializer,
    private var activity: AppCompatActivity?
) : AdLifecycle {

    private var adManager: ColombiaAdManager? = null

    // While true, requests are queued and sent together by show()
    private var active = false
    /**
     * Created once and never replaced, so it is shared by every batch. An error from any batch is
     * forwarded to every caller still subscribed to it.
     */
    private var resultSubject: PublishSubject<AdResult> = PublishSubject.create()
    private var pendingRequests: LinkedList<AdModel> = LinkedList()

    init {
        initializer.initialize()
        activity?.also {
            adManager = ColombiaAdManager.create(it)
        }
    }

    /**
     * Ends queuing that hide() started. The queued models go out as a single batch, and nothing is
     * sent when none were queued.
     */
    override fun show() {
        if (active) {
            if (pendingRequests.isNotEmpty()) {
                flushPending()
            }
            active = false
        }
    }

    /**
     * While queuing, the caller gets the shared subject filtered by equality with its model. Two
     * equal models queued together therefore each see both results. Otherwise a one-model request
     * starts on subscription.
     */
    override fun loadAd(adModel: AdModel): Observable<AdResult> {
        return if (active) {
            pendingRequests.add(adModel)
            resultSubject.filter { it.requestModel == adModel }
        } else {
            requestAds(listOf(adModel))
        }
    }

    /**
     * Starts queuing. Models queued by an earlier hide() without show() are discarded here.
     */
    override fun hide() {
        if (!active) {
            pendingRequests = LinkedList()
            active = true
        }
    }

    override fun onDestroy() {
        activity = null
        adManager?.destroy()
    }

    override fun pause() {
        // The superclass hook runs before the manager is paused. resume() uses the same order.
        super.pause()
        adManager?.onPause()
    }

    override fun resume() {
        super.resume()
        adManager?.onResume()
    }

    /**
     * Waits for the first primary state that is not waiting. When ads are disabled, the batch
     * yields one failure for each model.
     */
    private fun requestAds(models: List<AdModel>): Observable<AdResult> {
        // Only the first non-waiting state counts, so a later change to the enabled flag does not
        // affect a request that has already started.
        return config.primaryState.observeState()
            .filter {
                it.isWaiting.not()
            }.take(1)
            .flatMap {
                if (it.isEnabled) {
                    // Waits for just the first init signal before loading.
                    initializer.observeInit()
                        .take(1)
                        .flatMap {
                            loadWithTimeout(models)
                        }
                } else {
                    // With ads disabled no SDK call is made. For example, three queued models give
                    // three "ADS_DISABLED" failures.
                    Observable.fromIterable(models).map { model ->
                        createFailedResponse(model, AdTemplateType.UN_SUPPORTED, "ADS_DISABLED")
                    }
                }
            }
    }

    private fun flushPending() {
        // Swaps in a fresh queue before sending, so loads made during the request go to a new
        // list.
        val queued = pendingRequests
        pendingRequests = LinkedList()
        requestAds(queued).subscribe({ resultSubject.onNext(it) }, { resultSubject.onError(it) })
    }

    /**
     * Both the timeout and the failure built when it fires come from the first model only, so a
     * batch of several models shares one timeout and one fallback model. first() throws on an
     * empty list, but callers here always pass at least one model.
     */
    private fun loadWithTimeout(models: List<AdModel>): Observable<AdResult> {
        return Observable.create<AdResult> { emitter ->
            fetchAds(models, emitter)
        }.subscribeOn(AndroidSchedulers.mainThread())
            .withTimeout(
                models.first().timeout,
                TimeUnit.MILLISECONDS,
                {
                    createFailedResponse(
                        models.first(),
                        AdTemplateType.UN_SUPPORTED,
                        "TIMEOUT"
                    )
                },
                AndroidSchedulers.mainThread()
            )
    }

    /**
     * Every model adds its publisher request, with its own listener, to one shared content
     * builder. The SDK then receives a single loadAds call for the whole batch.
     */
    private fun fetchAds(models: List<AdModel>, emitter: ObservableEmitter<AdResult>) {
        val contentBuilder = ColombiaAdRequest.Builder(adManager)

        models.forEach { model ->
            if (adManager == null) {
                emitNotInitialised(emitter, model)
            } else {
                addRequest(model, emitter, contentBuilder)
            }
        }

        // Without a manager every model has already failed, so the stream completes here. With a
        // manager, completion only comes from a listener's failure callback.
        if (adManager == null) {
            emitter.onComplete()
        } else {
            Colombia.loadAds(contentBuilder.build())
        }
    }

    private fun emitNotInitialised(emitter: ObservableEmitter<AdResult>, model: AdModel) {
        emitter.onNext(
            createFailedResponse(
                model, AdTemplateType.UN_SUPPORTED,
                "Ad Manager not initialised"
            )
        )
    }

    private fun addRequest(
        model: AdModel,
        emitter: ObservableEmitter<AdResult>,
        contentBuilder: ColombiaAdRequest.Builder
    ) {
        val publisherRequest = createPublisherRequest(model, emitter)

        // A model that is not a CTNAdRequest throws ClassCastException here. The content extras
        // are applied once per model to the same shared builder.
        applyContentExtras(contentBuilder, (model as CTNAdRequest))
        applyPublisherExtras(model, publisherRequest)

        contentBuilder.addRequest(publisherRequest.build())
    }

    private fun createPublisherRequest(
        model: AdModel,
        emitter: ObservableEmitter<AdResult>
    ): PublisherAdRequest.Builder = PublisherAdRequest.Builder(
        (model as CTNAdRequest).code.toLongOrNull() ?: 0L,
        model.positionId,
        model.sectionId,
        createAdListener(model, emitter)
    )

    private fun applyPublisherExtras(
        model: CTNAdRequest,
        builder: PublisherAdRequest.Builder
    ) {
        // Only reads the value; the builder is not changed
        model.canToGamInfo
    }

    private fun applyContentExtras(
        builder: ColombiaAdRequest.Builder,
        model: CTNAdRequest
    ) {
        // Without a property map no custom audience is added; gender, autoplay and referrer are
        // still set.
        val propertyMap = model.propertyMap.orEmpty()
        // Each value is cast to String. A non-string or null value throws and stops the whole
        // batch build.
        for (key in propertyMap.keys) {
            val value = propertyMap.get(key)
            builder.addCustomAudience(
                key,
                value as String
            )
        }

        // A missing gender maps to UNKNOWN and a missing autoplay flag defaults to true.
        builder.addGender(GenderMapper.mapGender(model.gender ?: Gender.UNKNOWN))
            .addVideoAutoPlay(model.videoAutoPlay ?: true)
            .addReferer(model.referrer)
    }

    private fun createAdListener(
        model: AdModel,
        emitter: ObservableEmitter<AdResult>
    ): AdListener = CtnItemListener(model, this, emitter)

    /**
     * Bridges SDK callbacks for one model into the batch emitter.
     */
    private class CtnItemListener(
        private val model: AdModel,
        private val controller: CtnAdController,
        private val emitter: ObservableEmitter<AdResult>
    ) : AdListener() {

        // Keeps the most recent built result so that a later click can be checked against it.
        private var lastResponse: AdResult? = null

        override fun onItemClick(item: Item): Boolean {
            val colombiaResult = lastResponse as? ColombiaAdResponse
            // Only native results, which are the ColombiaAdResponse ones, are consulted. Any other
            // case falls back to the SDK default.
            return (colombiaResult?.shouldShowItem(item) == true) || super.onItemClick(item)
        }

        override fun onItemLoaded(request: ColombiaAdRequest?, item: ItemResponse?) {
            AdSdkLogger.debug(message = " CTN ${model.code}")
            // A null item from the SDK throws here.
            val response = controller.buildResponse(model, item!!)
            lastResponse = response
            // A successful load emits without completing the stream.
            emitter.onNext(response)
        }

        override fun onItemRequestFailed(
            request: ColombiaAdRequest?,
            item: ItemResponse?,
            exception: Exception
        ) {
            super.onItemRequestFailed(request, item, exception)
            AdSdkLogger.error(message = " CTN ${model.code}  ${exception.localizedMessage}")
            emitter.onNext(controller.createErrorResponse(model, exception))
            emitter.onComplete()
        }
    }

    /**
     * Rules are checked in order. A recommendation request wins even when the response is a
     * carousel or empty. In the plain case only the first candidate is used: with 2 paid and 3
     * organic items, only the first paid item becomes the ad.
     */
    private fun buildResponse(model: AdModel, response: ItemResponse): AdResult {
        val failedResults = ArrayList<AdResult>()
        val candidates = collectItems(response)

        return when {
            AdRequestType.CTN_RECOMMENDATION == (model as CTNAdRequest).adRequestType ->
                createRecommendationAds(candidates, model, response, failedResults)

            response.isCarousel ->
                createCarouselAds(candidates, model, response, failedResults)

            candidates.isEmpty() ->
                createFailedResponse(model, AdTemplateType.UN_SUPPORTED, "NO_ITEMS")

            else -> createItemResponse(
                model,
                response,
                candidates[0]
            )
        }
    }

    private fun collectItems(response: ItemResponse): ArrayList<Item> {
        val result = ArrayList<Item>()

        // A null list counts as size -1, so null and empty lists are both skipped. Paid items
        // always come before organic ones.
        if ((response.paidItems?.size ?: -1) > 0) {
            result.addAll(response.paidItems!!)
        }

        if ((response.organicItems?.size ?: -1) > 0) {
            result.addAll(response.organicItems!!)
        }

        return result
    }

    private fun createRecommendationAds(
        list: List<Item>,
        model: AdModel,
        response: ItemResponse,
        results: ArrayList<AdResult>
    ):  AdListResponse {
        // With no items the list response is still built as successful, with zero results.
        for (item in list) {
            results.add(createItemResponse(model, response, item))
        }
        AdSdkLogger.info(message = "CTNRecommendationResponse , Returning ${results.size} ads")
        return createRecommendationResponse(model, response, results)
    }

    private fun createCarouselAds(
        list: List<Item>,
        model: AdModel,
        response: ItemResponse,
        results: ArrayList<AdResult>
    ): CompositeAdResponse {
        // Appends one result per item, in candidate order, to the list passed in.
        for (item in list) {
            results.add(createItemResponse(model, response, item))
        }
        AdSdkLogger.info(message = "CTNCarousalResponse , Returning ${results.size} ads")
        return createCarouselResponse(model, response, results)
    }

    private fun createItemResponse(
        model: AdModel,
        response: ItemResponse,
        item: Item
    ): AdResult {
        // Google items other than banners become ItemAdResponse. Google banners go through the
        // type switch and become banner responses.
        return if (item.adNetwork == ColombiaAdManager.AD_NTWK.GOOGLE &&
            item.itemType != ColombiaAdManager.ITEM_TYPE.BANNER
        ) {
            createGoogleResponse(model, response, item)
        } else {
            createResponseByType(model, response, item)
        }
    }

    private fun createResponseByType(
        model: AdModel,
        response: ItemResponse,
        item: Item
    ): AdResult {
        return when (item.itemType) {

            ColombiaAdManager.ITEM_TYPE.VIDEO -> createVideoResponse(model, response, item)

            ColombiaAdManager.ITEM_TYPE.NATIVE -> createNativeResponse(model, response, item)

            ColombiaAdManager.ITEM_TYPE.BANNER -> createBannerResponse(
                model,
                response,
                item
            )

            else -> createUnsupportedResponse(item.itemType, model, response)
        }
    }

    private fun createBannerResponse(
        model: AdModel,
        response: ItemResponse,
        item: Item
    ): NativeAdResponse {
        AdSdkLogger.info(message = "CTNBannerResponse")
        // Banners are wrapped in NativeAdResponse, tagged CTN_BANNER.
        return NativeAdResponse(model, true, AdTemplateType.CTN_BANNER, response, item)
    }

    private fun createNativeResponse(
        model: AdModel,
        response: ItemResponse,
        item: Item
    ): ColombiaAdResponse {
        AdSdkLogger.info(message = "CTNNativeResponse")
        return ColombiaAdResponse(model, true, AdTemplateType.CTN_NATIVE, response, item)
    }

    private fun createGoogleResponse(
        model: AdModel,
        response: ItemResponse,
        item: Item
    ): ItemAdResponse {
        AdSdkLogger.info(message = "CTNGoogleResponse")
        return ItemAdResponse(model, true, AdTemplateType.CTN_GOOGLE, response, item)
    }

    private fun createCarouselResponse(
        model: AdModel,
        response: ItemResponse,
        results: List<AdResult>
    ): CompositeAdResponse {
        AdSdkLogger.info(message = "CTNCarousalResponse")
        return CompositeAdResponse(model, true, AdTemplateType.CTN_CAROUSAL, response, results)
    }

    private fun createRecommendationResponse(
        model: AdModel,
        response: ItemResponse,
        results: List<AdResult>
    ): AdListResponse {
        AdSdkLogger.info(message = "CTNRecommendationResponse")
        return AdListResponse(model, true, AdTemplateType.CTN_RECOMMENDATION, response, results)
    }

    private fun createVideoResponse(
        model: AdModel,
        response: ItemResponse,
        item: Item
    ): ObservableAdResponse {
        AdSdkLogger.info(message = "CTNVideoResponse")
        return ObservableAdResponse(model, true, AdTemplateType.CTN_VIDEO, response, item)
    }

    private fun createUnsupportedResponse(
        type: ColombiaAdManager.ITEM_TYPE,
        model: AdModel,
        response: ItemResponse
    ): SimpleAdResponse {
        AdSdkLogger.info(message = "CTNUnSupportedResponse $type")
        return SimpleAdResponse(model, false, AdTemplateType.UN_SUPPORTED, response)
    }

    private fun createErrorResponse(
        model: AdModel,
        ex: Exception
    ): AdResult {
        // The exception's localizedMessage may be null, and it is passed on as the nullable
        // message.
        return createFailedResponse(
            model,
            AdTemplateType.UN_SUPPORTED,
            ex.localizedMessage
        )
    }

    fun createFailedResponse(
        model: AdModel,
        type: AdTemplateType,
        message: String?
    ): AdResult = FailedAdResult(model, type, message)

    /**
     * Wraps a single failure in an Observable that emits once and completes.
     */
    fun failAsObservable(
        model: AdModel,
        type: AdTemplateType,
        message: String?
    ): Observable<AdResult> = Observable.just(
        createFailedResponse(model, type, message)
    )
}
