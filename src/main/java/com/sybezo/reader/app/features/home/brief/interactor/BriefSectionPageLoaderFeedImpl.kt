/*
 * Loads a brief section page as an RxJava stream of BriefResponse values, choosing the loading
 * strategy from the request's refresh type. AUTO and BACKGROUND first read the cached feed and
 * then fetch from the network, and only AUTO also emits a successful cache. NETWORK fetches a
 * refreshed feed on its own. Network results that fail or match the cache become failure
 * responses, fresh ones get a new-stories text, and every response is then transformed for the
 * tab. When the request has a deep-link URL, that page is loaded as well and merged through the
 * deep-link combiner.
 */
package com.sybezo.reader.app.features.home.brief.interactor

import app.brief.BriefItems
import app.brief.BriefResponse
import com.library.network.feed.FeedParams
import com.library.network.feed.FeedResponse
import com.sybezo.brief.entity.BriefResponseException
import com.sybezo.brief.entity.common.RefreshType
import app.brief.SectionPageRequest
import com.sybezo.reader.app.features.home.brief.model.BriefFeedSection
import app.factories.BriefCountText
import app.factories.TranslationsProvider
import feed.FeedLoaderGateway
import io.reactivex.Observable
import kotlin.reflect.KFunction2
import app.sectionpage.SectionPageSource
import tab.TabItem
import app.brief.BriefTranslations

class BriefSectionPageLoaderFeedImpl(
    private val feedLoaderGateway: FeedLoaderGateway,
    private val briefFeedResponseTransformer: BriefFeedTransformer,
    private val translationsInteractor: TranslationsProvider,
    private val newStoriesInteractor: BriefCountText,
    private val deepLinkInteractor: BriefDeepLinkMerger
) : SectionPageSource {

    /**
     * A successful cache is emitted first, followed by the resolved network response, so the tab
     * can show cached data and then update. A failed cache is dropped and only the network result
     * is emitted.
     */
    private fun handleAutoRefreshMappedResponse(
        sectionPageRequest: SectionPageRequest,
        cacheResponse: FeedResponse
    ): Observable<FeedResponse> {
        val networkResponseObs = loadNetworkWithCache(sectionPageRequest, cacheResponse)
        return if (cacheResponse.hasSucceeded()) {
            Observable.just(cacheResponse).concatWith(networkResponseObs)
        } else {
            networkResponseObs
        }
    }

    /**
     * The cache is used only for comparison and is never emitted. The network result therefore
     * becomes a failure response whenever it equals the cache.
     */
    private fun handleBackGroundRefreshMappedResponse(
        sectionPageRequest: SectionPageRequest,
        cacheResponse: FeedResponse
    ): Observable<FeedResponse> {
        return loadNetworkWithCache(sectionPageRequest, cacheResponse)
    }

    /**
     * The message, the optional exception and the translations are wrapped in one failure
     * emission, so failures travel as values rather than stream errors.
     */
    private fun createFailureResult(
        failureText: String,
        it: java.lang.Exception?,
        translations: BriefTranslations
    ): Observable<BriefResponse<BriefItems>> {
        return Observable.just(
            BriefResponse.failure(
                BriefResponseException(
                    failureText,
                    it,
                    translations
                )
            )
        )
    }

    /**
     * A successful response must carry a BriefFeedSection, which is the model class that every
     * params builder here requests.
     */
    private fun mapFeedResponseForTab(
        tabItem: TabItem,
        feedResponse: FeedResponse
    ): Observable<BriefResponse<BriefItems>> {
        return if (feedResponse.hasSucceeded()) {
            val businessObject = feedResponse.businessObj as BriefFeedSection
            briefFeedResponseTransformer.transform(tabItem, businessObject, translationsInteractor.getTranslations())
        } else {
            // For the response built by createNetworkFailureResponse, this reads "Feed failed with
            // status code :-1303".
            val failureText = "Feed failed with status code :${feedResponse.statusCode}"
            createFailureResult(failureText, null, translationsInteractor.getTranslations())
        }
    }

    /**
     * The cached response goes to the strategy function, and each response that function emits is
     * mapped for the tab. That is how AUTO can produce two BriefResponses.
     */
    private fun fetchAndHandleFeed(
        sectionPageRequest: SectionPageRequest,
        handleMappedResponse: KFunction2<SectionPageRequest, FeedResponse, Observable<FeedResponse>>
    ): Observable<BriefResponse<BriefItems>> {
        return feedLoaderGateway
            .load(buildCachedFeedParams(sectionPageRequest))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map { it as FeedResponse }
            .flatMap {
                handleMappedResponse(sectionPageRequest, it)
            }
            .flatMap {
                mapFeedResponseForTab(sectionPageRequest.tabItem, it)
            }

    }

    /**
     * The deep-link URL is loaded with refresh params and mapped with the request's tab, skipping
     * the cache comparison and the new-stories text.
     */
    private fun loadDeepLinkSectionPage(
        sectionPageRequest: SectionPageRequest,
        deepLinkItemUrl: String
    ): Observable<BriefResponse<BriefItems>> {
        return feedLoaderGateway
            .load(buildDeepLinkFeedParams(deepLinkItemUrl))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map { it as FeedResponse }
            .flatMap {
                mapFeedResponseForTab(sectionPageRequest.tabItem, it)
            }
    }

    private fun loadSectionPageByRefreshType(sectionPageRequest: SectionPageRequest):
            Observable<BriefResponse<BriefItems>> {
        // This when is an exhaustive expression without else, so any new RefreshType value will
        // not compile until it gets a branch here.
        return when (sectionPageRequest.refreshType) {
            RefreshType.AUTO -> {
                fetchAndHandleFeed(sectionPageRequest, ::handleAutoRefreshMappedResponse)
            }
            RefreshType.BACKGROUND -> {
                fetchAndHandleFeed(sectionPageRequest, ::handleBackGroundRefreshMappedResponse)
            }
            RefreshType.NETWORK -> {
                loadNetworkSectionPage(sectionPageRequest)
            }
        }
    }

    /**
     * NETWORK skips the cache, so its result is never replaced for matching the cache and never
     * gets a new-stories text.
     */
    private fun loadNetworkSectionPage(sectionPageRequest: SectionPageRequest): Observable<BriefResponse<BriefItems>> {
        return fetchSectionFeed(sectionPageRequest)
            .flatMap {
                mapFeedResponseForTab(
                    sectionPageRequest.tabItem,
                    it
                )
            }
    }

    /**
     * This response replaces a network result that failed or brought nothing new. Its status code
     * ends up in the failure text built by mapFeedResponseForTab.
     */
    private fun createNetworkFailureResponse(): FeedResponse {
        return FeedResponse().apply {
            setSucessStatus(false)
            statusCode = -1303
        }
    }

    private fun fetchSectionFeed(sectionPageRequest: SectionPageRequest):
            Observable<FeedResponse> {
        return feedLoaderGateway
            .load(buildRefreshFeedParams(sectionPageRequest))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map { it as FeedResponse }
    }

    // A network response that failed or carries the same data as the cache is replaced by a failure response.
    private fun resolveNetworkResponse(
        networkResponse: FeedResponse,
        cacheResponse: FeedResponse
    ): FeedResponse {
        // The comparison uses equals on businessObj, so identical content counts as unchanged only
        // if the model class defines value equality.
        return if (networkResponse.hasSucceeded()
            && networkResponse.businessObj != cacheResponse.businessObj) {
            // Only a BriefFeedSection payload gets a new-stories text, and only when the cached
            // object is also a BriefFeedSection to compare against.
            if (networkResponse.businessObj is BriefFeedSection && cacheResponse.businessObj is BriefFeedSection) {
                val networkSection = networkResponse.businessObj as BriefFeedSection
                val previousCacheSection = cacheResponse.businessObj as BriefFeedSection

                // subtract returns a set of the network items that are not in the cache, with
                // duplicates collapsed. For example, network [a, b, c] and cache [b, c, d] give
                // {a}, so the count is 1.
                val uniqueItems = networkSection.items.subtract(previousCacheSection.items)
                val count = uniqueItems.size

                // The text is written onto the network section object itself, which is the object
                // emitted next.
                networkSection.newStoriesText = newStoriesInteractor.formatCount(count)
            }
            networkResponse
        } else {
            createNetworkFailureResponse()
        }
    }

    /**
     * The fetch uses refresh params, and its result is resolved against the cache response passed
     * in.
     */
    private fun loadNetworkWithCache(
        sectionPageRequest: SectionPageRequest,
        cacheResponse: FeedResponse
    ): Observable<FeedResponse> {
        return feedLoaderGateway.load(buildRefreshFeedParams(sectionPageRequest))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map { resolveNetworkResponse(it as FeedResponse, cacheResponse) }
    }

    /**
     * Only these params disable refreshing and set an activity task id, so this load can be
     * answered from the cache.
     */
    private fun buildCachedFeedParams(sectionPageRequest: SectionPageRequest) =
        FeedParams.GetParamBuilder(
            sectionPageRequest.tabItem.url
        )
            .setModelClassForJson(BriefFeedSection::class.java)
            .setActivityTaskId(-1)
            .isToBeRefreshed(false)
            .setCachingTimeInMins(10)

    private fun buildRefreshFeedParams(sectionPageRequest: SectionPageRequest) =
        FeedParams.GetParamBuilder(
            sectionPageRequest.tabItem.url
        )
            .setModelClassForJson(BriefFeedSection::class.java)
            .isToBeRefreshed(true)
            .setCachingTimeInMins(10)

    private fun buildDeepLinkFeedParams(deepLinkItemUrl: String) =
        FeedParams.GetParamBuilder(
            deepLinkItemUrl
        )
            .setModelClassForJson(BriefFeedSection::class.java)
            .isToBeRefreshed(true)
            .setCachingTimeInMins(10)

    /**
     * The deep link is used only when it is non-null and its URL is non-empty. combineLatest waits
     * until both streams have emitted and then emits again on each later value. An AUTO load can
     * therefore yield one combined result for the cache and another for the network.
     */
    override fun fetchSectionPage(sectionPageRequest: SectionPageRequest): Observable<BriefResponse<BriefItems>> {
        return loadSectionPageByRefreshType(sectionPageRequest).let {
            val deepLinkSection = sectionPageRequest.deepLinkItem
            if ((deepLinkSection != null) && (deepLinkSection.url.length > 0)) {
                Observable.combineLatest(it, loadDeepLinkSectionPage(sectionPageRequest, deepLinkSection.url),
                    deepLinkInteractor.combiner())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
            } else {
                it
            }
        }
    }
}
