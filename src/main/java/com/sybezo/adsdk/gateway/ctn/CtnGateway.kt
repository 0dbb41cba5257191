/*
 * Loads native ads through ColombiaAdManager and turns each SDK callback into a stream of
 * AdResponse values. A loadAd call runs at once, except between start() and stop(). In that window
 * it is queued, and the queued models are later sent together as one SDK request whose results
 * reach callers through a shared subject filtered by request. Every load first waits for the
 * support gateway to leave its waiting state and, when ads are enabled, for the initializer; it is
 * then given the first request's timeout and a timeout response. Loaded items become
 * recommendation, carousel, Google or per-type responses, while failures, disabled ads and
 * timeouts become AdFailureResponse values.
 */
package com.sybezo.adsdk.gateway.ctn

import adresponse.AdFailureResponse
import adresponse.AdResponse
import adresponse.AdResponseSupplier
import androidx.appcompat.app.AppCompatActivity
import com.ixvevel.colombia.android.service.AdListener
import com.ixvevel.colombia.android.service.Colombia
import com.ixvevel.colombia.android.service.ColombiaAdManager
import com.ixvevel.colombia.android.service.ColombiaAdRequest
import com.ixvevel.colombia.android.service.Item
import com.ixvevel.colombia.android.service.ItemResponse
import com.ixvevel.colombia.android.service.PublisherAdRequest
import com.sybezo.adsdk.AdLogger
import com.sybezo.adsdk.AdsConfig
import com.sybezo.adsdk.core.gateway.AdGateway
import com.sybezo.adsdk.core.gateway.fallbackOnTimeout
import com.sybezo.adsdk.core.model.AdFailureReason
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdRequestType
import com.sybezo.adsdk.core.model.AdTemplateType
import com.sybezo.adsdk.core.model.CTNAdRequest
import com.sybezo.adsdk.core.model.Gender
import ctnresponse.CtnAppResponse
import ctnresponse.CtnBannerResponse
import ctnresponse.CtnCarouselResponse
import ctnresponse.CtnGoogleResponse
import ctnresponse.CtnParallaxResponse
import ctnresponse.CtnRecommendationResponse
import ctnresponse.CtnSurveyResponse
import ctnresponse.CtnUnsupportedResponse
import ctnresponse.CtnVideoResponse
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.LinkedList
import java.util.concurrent.TimeUnit

class CtnGateway(
    private val adsConfig: AdsConfig,
    private val adsInitializer: AdsInitializer,
    activity: AppCompatActivity?
) : AdGateway {

    /**
     * Declared before adManager so its null initializer runs first; the adManager block then
     * stores the constructor activity here. Moving this below adManager would reset it to null.
     */
    private var activity: AppCompatActivity? = null
    /**
     * Hot subject carrying batched results; a caller only sees responses emitted after it
     * subscribes to the observable returned by loadAd.
     */
    private val responseSubject = PublishSubject.create<AdResponse>()
    /**
     * Replaced rather than cleared on start and flush, so a batch already handed to loadAdInternal
     * is not changed by requests queued afterwards.
     */
    private var pendingRequests = LinkedList<AdModel>()
    /**
     * True between start() and stop(); while true, loadAd queues instead of loading.
     */
    private var started = false

    /**
     * let runs even when activity is null, so the initializer is always called and the manager is
     * created with whatever activity was passed.
     */
    private val adManager: ColombiaAdManager = activity.let {
        adsInitializer.initialize()
        this.activity = it
        ColombiaAdManager.create(it)
    }

    /**
     * Queued callers get the subject filtered by equality with their own model, so two equal
     * models in one batch each receive both responses.
     */
    override fun loadAd(request: AdModel): Observable<AdResponse> {
        return if (started) {
            pendingRequests.add(request)
            responseSubject.filter { it.request == request }
        } else {
            loadAdInternal(listOf(request))
        }
    }

    /**
     * Precondition: requests is non-empty, since both branches read requests.first(). Only the
     * first support state that is not waiting is used. When ads are disabled, a single
     * ADS_DISABLED failure is emitted for the first request only, even for a batch.
     */
    private fun loadAdInternal(requests: List<AdModel>): Observable<AdResponse> {
        return adsConfig.adSupportGateway.observeSupportChanges()
            .filter { it.isWaiting().not() }
            .take(1)
            .flatMap {
                return@flatMap if (it.isEnabled()) {
                    adsInitializer.observeInitialization()
                        .take(1)
                        .flatMap { loadAdWithTimeout(requests) }
                } else createErrorObservable(
                    requests.first(), AdTemplateType.UN_SUPPORTED, AdFailureReason.ADS_DISABLED.name
                )
            }
    }

    /**
     * One SDK request is built with one PublisherAdRequest per model, all sharing this emitter, so
     * every listener in the batch feeds the same stream. The timeout and the timeout response come
     * from the first model; a null timeout becomes Long.MAX_VALUE milliseconds.
     */
    private fun loadAdWithTimeout(requests: List<AdModel>): Observable<AdResponse> {
        return Observable.create<AdResponse> { emitter: ObservableEmitter<AdResponse> ->
            val requestBuilder = ColombiaAdRequest.Builder(adManager)
            requests.forEach { request ->
                requestBuilder.addRequest(createPublisherRequest(request, emitter))
                // Each model must be a CTNAdRequest or the cast throws; targeting from every model
                // in the batch goes onto the same builder.
                applyTargeting(requestBuilder, request as CTNAdRequest)
                applyExtras(requestBuilder, request)
            }
            val adRequest = requestBuilder.build()
            // Subscription happens on the main thread, so the SDK call is made there.
            Colombia.getNativeAds(adRequest)
        }.subscribeOn(AndroidSchedulers.mainThread())
            .fallbackOnTimeout(requests.first().timeout ?: Long.MAX_VALUE, TimeUnit.MILLISECONDS, timeoutSupplier(requests.first()), AndroidSchedulers.mainThread())
    }
    private fun createPublisherRequest(request: AdModel, emitter: ObservableEmitter<AdResponse>): PublisherAdRequest {
        // A code that is not a plain number falls back to 0, e.g. "4021" becomes 4021L while
        // "ab12" becomes 0L.
        return PublisherAdRequest.Builder(
            request.code.toLongOrNull() ?: 0L,
            (request as CTNAdRequest).position,
            (request).sectionId,
            createAdListener(request, emitter)
        ).build()
    }

    private fun createAdListener(request: AdModel, emitter: ObservableEmitter<AdResponse>) = object : AdListener() {
        // Holds the last loaded response so a later click can be routed to it.
        private var lastAd: AdResponse? = null

        override fun onItemLoaded(colombiaAdRequest: ColombiaAdRequest?, itemResponse: ItemResponse?) {
            AdLogger.logVerbose(" CTN ${request.code}")
            // A null itemResponse fails here with a NullPointerException. A successful load emits
            // without completing the stream; only a failure completes it.
            lastAd = buildResponse(request, itemResponse!!)
            emitter.onNext(lastAd!!)
        }

        override fun onItemRequestFailed(
            colombiaAdRequest: ColombiaAdRequest?,
            itemResponse: ItemResponse?,
            exception: Exception
        ) {
            super.onItemRequestFailed(colombiaAdRequest, itemResponse, exception)
            AdLogger.logWarning(" CTN ${request.code}  ${exception.localizedMessage}")
            // After onComplete, RxJava drops further onNext calls on this emitter, so in a batch
            // the first failure also ends delivery for the other listeners.
            emitter.onNext(createErrorResponse(request, exception))
            emitter.onComplete()
        }

        override fun onItemClick(item: Item): Boolean {
            // Elvis binds tighter than ||, so the SDK default runs only when lastAd is not a
            // CtnAppResponse (content items included) or its handleClick returns false.
            return (lastAd as? CtnAppResponse)?.handleClick(item) ?: false || super.onItemClick(item)
        }
    }

    private fun buildResponse(
        adModel: AdModel,
        itemResponse: ItemResponse
    ): AdResponse {
        // Filled by the group builders with one response per item; unused on the single-item path.
        val itemLinkedList = ArrayList<AdResponse>()
        val itemList = collectItems(itemResponse)

        // The recommendation request type wins over a carousel response. Otherwise only the first
        // collected item is used, and an empty item list throws IndexOutOfBoundsException.
        return if (AdRequestType.CTN_RECOMMENDATION == (adModel as CTNAdRequest).requestType) {
            recommendationGroup(itemList, adModel, itemResponse, itemLinkedList)
        } else if (itemResponse.isCarousel()) {
            carouselResponse(itemList, adModel, itemResponse, itemLinkedList)
        } else {
            buildAdForItem(adModel, itemResponse, itemList[0])
        }
    }

    /**
     * Paid items come before organic ones, and a null or empty list is skipped; e.g. 2 paid and 3
     * organic give 5 items, paid first.
     */
    private fun collectItems(itemResponse: ItemResponse): ArrayList<Item> {
        val itemList = ArrayList<Item>()
        if ((itemResponse.paidItems?.size ?: -1) > 0)
            itemList.addAll(itemResponse.paidItems!!)
        if ((itemResponse.organicItems?.size ?: -1) > 0)
            itemList.addAll(itemResponse.organicItems!!)
        return itemList
    }

    private fun buildAdForItem(adModel: AdModel, itemResponse: ItemResponse, item: Item): AdResponse {
        // Google banners do not take this branch; they go through buildItemResponse and become
        // banner responses.
        return if (item.adNetwork == ColombiaAdManager.AD_NTWK.GOOGLE && item.itemType != ColombiaAdManager.ITEM_TYPE.BANNER) {
            createGoogleResponse(adModel, itemResponse, item)
        } else {
            buildItemResponse(adModel, itemResponse, item)
        }
    }
    private fun carouselResponse(
        itemList: ArrayList<Item>,
        adModel: AdModel,
        itemResponse: ItemResponse,
        itemLinkedList: ArrayList<AdResponse>
    ): AdResponse {
        // Each item goes through buildAdForItem, so a carousel can hold Google and per-type
        // responses side by side; an empty list gives a carousel with no entries.
        itemList.forEach {
            itemLinkedList.add(buildAdForItem(adModel, itemResponse, it))
        }
        AdLogger.logInfo("CTNCarousalResponse , Returning ${itemLinkedList.size} ads")
        return createCarouselGroup(adModel, itemResponse, itemLinkedList)
    }

    private fun recommendationGroup(
        itemList: ArrayList<Item>,
        adModel: AdModel,
        itemResponse: ItemResponse,
        itemLinkedList: ArrayList<AdResponse>
    ): AdResponse {
        // Uses the same per-item build as the carousel; only the wrapping response type differs.
        itemList.forEach {
            itemLinkedList.add(buildAdForItem(adModel, itemResponse, it))
        }
        AdLogger.logInfo("CTNRecommendationResponse , Returning ${itemLinkedList.size} ads")
        return createRecommendationResponse(adModel, itemResponse, itemLinkedList)
    }

    private fun buildItemResponse(adModel: AdModel, itemResponse: ItemResponse, item: Item): AdResponse {
        // Any item type not listed here becomes an unsupported response with isAdAvailable false.
        return when (item.itemType) {
            ColombiaAdManager.ITEM_TYPE.PARALLAX -> createParallaxResponse(
                adModel,
                itemResponse,
                item
            )
            ColombiaAdManager.ITEM_TYPE.APP -> createAppResponse(adModel, itemResponse, item)
            ColombiaAdManager.ITEM_TYPE.VIDEO -> createVideoResponse(adModel, itemResponse, item)
            // Content items reuse CtnAppResponse with the CTN_CONTENT template, so they also take
            // part in the listener's click handling.
            ColombiaAdManager.ITEM_TYPE.CONTENT -> createContentResponse(
                adModel,
                itemResponse,
                item
            )
            ColombiaAdManager.ITEM_TYPE.BANNER -> createBannerResponse(adModel, itemResponse, item)
            ColombiaAdManager.ITEM_TYPE.SURVEY -> createSurveyResponse(adModel, itemResponse, item)
            else -> createUnsupportedResponse(item.itemType, adModel, itemResponse)
        }
    }

    private fun createSurveyResponse(adModel: AdModel, itemResponse: ItemResponse, item: Item): AdResponse {
        AdLogger.logInfo("CTNSurveyResponse")
        return CtnSurveyResponse(
            request = adModel,
            isAdAvailable = true,
            templateType = AdTemplateType.CTN_SURVEY,
            itemResponse = itemResponse,
            item = item
        )
    }

    private fun createAppResponse(adModel: AdModel, itemResponse: ItemResponse, item: Item): AdResponse {
        AdLogger.logInfo("CTNAppResponse")
        return CtnAppResponse(
            request = adModel,
            isAdAvailable = true,
            templateType = AdTemplateType.CTN_APP,
            itemResponse = itemResponse,
            item = item
        )
    }

    private fun createBannerResponse(adModel: AdModel, itemResponse: ItemResponse, item: Item): AdResponse {
        AdLogger.logInfo("CTNBannerResponse")
        return CtnBannerResponse(
            request = adModel,
            isAdAvailable = true,
            templateType = AdTemplateType.CTN_BANNER,
            itemResponse = itemResponse,
            item = item
        )
    }

    private fun createCarouselGroup(adModel: AdModel, itemResponse: ItemResponse, it: ArrayList<AdResponse>): AdResponse {
        AdLogger.logInfo("CTNCarousalResponse")
        return CtnCarouselResponse(
            request = adModel,
            isAdAvailable = true,
            templateType = AdTemplateType.CTN_CAROUSAL,
            itemResponse = itemResponse,
            groupItem = it
        )
    }

    private fun createRecommendationResponse(adModel: AdModel, itemResponse: ItemResponse, itemLinkedList: ArrayList<AdResponse>): AdResponse {
        AdLogger.logInfo("CTNRecommendationResponse")
        return CtnRecommendationResponse(
            request = adModel,
            isAdAvailable = true,
            templateType = AdTemplateType.CTN_RECOMMENDATION,
            itemResponse = itemResponse,
            groupItem = itemLinkedList
        )
    }

    private fun createGoogleResponse(adModel: AdModel,
                                     itemResponse: ItemResponse,
                                     item: Item): AdResponse {
        AdLogger.logInfo("CTNGoogleResponse")
        return CtnGoogleResponse(
            request = adModel,
            isAdAvailable = true,
            templateType = AdTemplateType.CTN_GOOGLE,
            itemResponse = itemResponse,
            item = item
        )
    }

    /**
     * Carries no item and marks the ad unavailable; the item type is only logged.
     */
    private fun createUnsupportedResponse(
        item: ColombiaAdManager.ITEM_TYPE,
        adModel: AdModel,
        itemResponse: ItemResponse
    ): AdResponse {
        AdLogger.logInfo("CTNUnSupportedResponse $item")
        return CtnUnsupportedResponse(
            request = adModel,
            isAdAvailable = false,
            templateType = AdTemplateType.UN_SUPPORTED,
            itemResponse = itemResponse
        )
    }

    private fun createVideoResponse(adModel: AdModel, itemResponse: ItemResponse, item: Item): AdResponse {
        AdLogger.logInfo("CTNVideoResponse")
        return CtnVideoResponse(
            request = adModel,
            isAdAvailable = true,
            templateType = AdTemplateType.CTN_VIDEO,
            itemResponse = itemResponse,
            item = item
        )
    }

    private fun createParallaxResponse(adModel: AdModel, itemResponse: ItemResponse, item: Item): AdResponse {
        AdLogger.logInfo("CTNParallexResponse")
        return CtnParallaxResponse(
            request = adModel,
            isAdAvailable = true,
            templateType = AdTemplateType.CTN_PARALLEX,
            itemResponse = itemResponse,
            item = item
        )
    }

    private fun createContentResponse(adModel: AdModel,
                                      itemResponse: ItemResponse,
                                      item: Item): AdResponse {
        AdLogger.logInfo("CTNContentResponse")
        return CtnAppResponse(
            request = adModel,
            isAdAvailable = true,
            templateType = AdTemplateType.CTN_CONTENT,
            itemResponse = itemResponse,
            item = item
        )
    }

    /**
     * localizedMessage may be null, so the failure reason can be null.
     */
    private fun createErrorResponse(
        request: AdModel,
        exception: Exception,
    ): AdResponse =
        createError(request, AdTemplateType.UN_SUPPORTED, exception.localizedMessage)


    private fun applyTargeting(builder: ColombiaAdRequest.Builder, request: CTNAdRequest) {
        // Without a custom audience no further targeting is added
        request.customAudience.let { customAudience ->
            if (customAudience != null) {
                for (key in customAudience.keys) {
                    // Each value is cast to String, so a non-String or null value throws here.
                    builder.addCustomAudience(key, customAudience[key] as String)
                }
            } else return
        }
        // An unset gender falls back to UNKNOWN and an unset autoplay to true before being sent.
        builder.addGender(GenderMapper.toAdValue(request.gender ?: Gender.UNKNOWN))
            .addVideoAutoPlay(request.videoAutoPlay ?: true)
            .addReferer(request.referer)
    }

    private fun applyExtras(builder: ColombiaAdRequest.Builder, request: CTNAdRequest) {
        // Extras are read but not added to the builder
        request.extras
    }

    /**
     * The list is swapped out before loading, so requests queued while this batch runs start a new
     * batch. Results are pushed into the subject; errors are only logged, so queued callers then
     * get no response.
     */
    private fun flushPendingRequests() {
        val requests = pendingRequests
        pendingRequests = LinkedList()
        loadAdInternal(requests)
            .subscribe({ responseSubject.onNext(it) }, { AdLogger.logWarning(" CTN ${it.localizedMessage}") })
    }

    /**
     * Calling start again while already started leaves the queue as it is.
     */
    override fun start() {
        if (started.not()) {
            pendingRequests = LinkedList()
            started = true
        }
    }

    /**
     * Queued requests are flushed before started is cleared; with nothing queued, stop only clears
     * the flag.
     */
    override fun stop() {
        if (started) {
            if (pendingRequests.isNotEmpty()) {
                flushPendingRequests()
            }
            started = false
        }
    }

    /**
     * Drops the stored activity and releases the SDK manager created in the constructor.
     */
    override fun onDestroy() {
        activity = null
        adManager.destroy()
    }

    override fun pause() {
        super.pause()
        // Forwards the pause to the SDK manager after the default gateway handling.
        adManager.onPause()
    }

    /**
     * Wraps the model, template type and reason in an AdFailureResponse; used for disabled ads,
     * SDK failures and timeouts.
     */
    fun createError(adModel: AdModel, type: AdTemplateType, reason: String?): AdResponse {
        return AdFailureResponse(adModel, type, reason)
    }

    override fun resume() {
        super.resume()
        // Mirrors pause: default handling first, then the SDK manager resumes.
        adManager.onResume()
    }

    fun createErrorObservable(adModel: AdModel, type: AdTemplateType, reason: String?): Observable<AdResponse> {
        // Emits the single failure and completes, so the flatMap in loadAdInternal yields exactly
        // one response.
        return Observable.just(createError(adModel, type, reason))
    }

    private fun timeoutSupplier(adModel: AdModel): AdResponseSupplier<AdResponse> {
        // The timeout response is only built when the supplier is invoked, and it uses the first
        // model of the batch.
        return AdResponseSupplier { createTimeoutResponse(this, adModel) }
    }

    private fun createTimeoutResponse(ctnGateway: CtnGateway, adModel: AdModel): AdResponse {
        // Timeouts are reported with the UN_SUPPORTED template and the TIMEOUT reason name, the
        // same shape as disabled ads apart from the reason.
        return ctnGateway.createError(
            adModel = adModel,
            AdTemplateType.UN_SUPPORTED,
            AdFailureReason.TIMEOUT.name
        )

    }

}
