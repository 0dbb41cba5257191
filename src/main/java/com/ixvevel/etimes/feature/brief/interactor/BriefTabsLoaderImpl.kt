/*
 * Loads the brief sections feed and turns it into a BriefResponse of BriefTabs, with the loading
 * and processing done on the io scheduler. A failed feed becomes a failure carrying the HTTP code,
 * and an empty section list becomes a failure too. Otherwise the selected section is restored from
 * BriefTabsStore, unless a deeplink item URL is present, in which case the first section is
 * selected. The tab array mirrors the section order. Translations are loaded again for every
 * response built.
 */
package com.ixvevel.etimes.feature.brief.interactor

import android.content.Context
import android.text.TextUtils

import com.library.basemodels.Response
import com.library.network.feed.FeedParams
import com.library.network.feed.FeedResponse
import com.sybezo.brief.entity.BriefResponseException
import com.sybezo.reader.app.features.home.brief.entity.BriefSection
import com.sybezo.reader.app.features.home.brief.entity.BriefSections

import tabgateway.BriefTabsLoader
import tabgateway.BriefTabsStore
import feed.FeedLoaderGateway
import io.reactivex.schedulers.Schedulers
import briefarguments.BriefArguments
import briefresponse.BriefResponse
import tabentity.BriefTab
import tabentity.BriefTabs
import translation.Translations
import io.reactivex.Observable

class BriefTabsLoaderImpl(
    private val context: Context,
    private val feedLoaderGateway: FeedLoaderGateway,
    private val translationsInteractor: TranslationsInteractor,
    private val publicationInteractor: PublicationInteractor,
    private val briefTabsStore: BriefTabsStore
) : BriefTabsLoader {

    override fun loadBriefTabs(briefArguments: BriefArguments): Observable<BriefResponse<BriefTabs>> {
        // The !! throws a NullPointerException synchronously, before any Observable exists, if the
        // arguments carry no url.
        return loadTabs(briefArguments.url!!, briefArguments)
    }

    private fun loadTabs(
        url: String,
        briefArguments: BriefArguments
    ): Observable<BriefResponse<BriefTabs>> {
        val feedParam = buildFeedParams(url)
        return feedLoaderGateway
            .load(feedParam)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                // Every feed emission, whether success or failure, is mapped to exactly one or
                // more responses here; parsing and store reads run on io because of observeOn.
                processFeedResponse(it, briefArguments)
            }
    }

    private fun processFeedResponse(
        response: Response,
        briefArguments: BriefArguments
    ): Observable<BriefResponse<BriefTabs>> {
        // Assumes the gateway emits FeedResponse; any other type throws a ClassCastException
        // inside flatMap, which reaches subscribers as onError rather than as a failure response.
        val feedResponse: FeedResponse = response as FeedResponse
        if (feedResponse.hasSucceeded()) {
            return handleSections(feedResponse, briefArguments)
        } else {
            // The failure message is only the HTTP response code as text, and no cause is
            // attached.
            return buildErrorResponse(
                    feedResponse.httpResponseCode.toString(),
                    null,
                    translationsInteractor.load().translations
                )
        }
    }

    private fun handleSections(
        feedResponse: FeedResponse,
        briefArguments: BriefArguments
    ): Observable<BriefResponse<BriefTabs>> {
        // This cast relies on buildFeedParams registering BriefSections as the JSON model class.
        val briefSections = feedResponse.businessObj as BriefSections
        // This check also guarantees that resolveSectionId can safely read sections[0].
        if (briefSections.sections.isEmpty()) {
            return buildErrorResponse(
                "Empty Section List",
                Exception("Empty Section List"),
                translationsInteractor.load().translations
            )
        }
        return handleBriefSections(briefSections, briefArguments)
    }

    private fun handleBriefSections(
        briefSections: BriefSections,
        briefArguments: BriefArguments
    ): Observable<BriefResponse<BriefTabs>> {
        // With a deeplink, the stored selection is ignored; the empty id passed on makes
        // resolveSectionId choose the first section.
        return if (briefArguments.deeplinkItemUrl.isNullOrEmpty()) {
            restoreBriefTabs(briefSections, briefArguments)
        } else {
            buildTabsResponse(
                    "",
                    briefSections,
                    translationsInteractor.load().translations,
                    briefArguments
                )
        }
    }

    private fun onRestoredSectionId(
        response: BriefResponse<String>,
        briefSections: BriefSections,
        briefArguments: BriefArguments
    ): Observable<BriefResponse<BriefTabs>> {
        // A failed store read falls back to "", which selects the first section.
        val sectionId: String = if (response.isSuccessful) {
            response.data!!
        } else {
            ""
        }

        return buildTabsResponse(
                sectionId,
                briefSections,
                translationsInteractor.load().translations,
                briefArguments
            )
    }

    private fun restoreBriefTabs(
        briefSections: BriefSections,
        briefArguments: BriefArguments
    ): Observable<BriefResponse<BriefTabs>> {
        // Each emission of the store's selected id produces its own tabs response.
        return briefTabsStore.selectedSectionId().flatMap {
            onRestoredSectionId(it, briefSections, briefArguments)
        }
    }

    private fun buildTabsResponse(
        currentSectionId: String,
        briefSections: BriefSections,
        translations: Translations,
        briefArguments: BriefArguments
    ): Observable<BriefResponse<BriefTabs>> {
        // For example, "" with sections [a, b] gives "a", while "b" stays "b"; a non-empty id is
        // kept even if no section has it.
        val sid = resolveSectionId(currentSectionId, briefSections)
        return Observable.just(
                BriefResponse.success(
                    BriefTabs(
                        currentSectionId = sid,
                        tabs = toTabArray(briefSections,briefArguments.deeplinkItemUrl),
                        translations = translations,
                        briefArguments = briefArguments
                    )
                )
            )
    }

    private fun resolveSectionId(currentSectionId: String?, briefSections: BriefSections): String {
        return if (TextUtils.isEmpty(currentSectionId)) {
            briefSections.sections[0].sectionId
        } else {
            currentSectionId!!
        }
    }

    private fun buildErrorResponse(
        message: String,
        cause: Exception?,
        translations: Translations
    ): Observable<BriefResponse<BriefTabs>> {
        return Observable.just(
                BriefResponse.failure(
                    BriefResponseException(
                        message,
                        cause,
                        translations
                    )
                )
            )
    }

    private fun buildFeedParams(url: String): FeedParams.GetParamBuilder {
        // Responses may be served from a 10-minute cache, because no refresh is forced.
        return FeedParams.GetParamBuilder(url)
            .setModelClassForJson(BriefSections::class.java)
            .setActivityTaskId(-1)
            .setCachingTimeInMins(10)
            .isToBeRefreshed(false)
    }

    private fun toBriefTab(section: BriefSection,deeplinkItemURL: String?): BriefTab {
        // The section name fills both name arguments, and the colour code is looked up by that
        // name; the remaining numeric arguments are constants shared by every tab.
        return BriefTab(
                1L,
                section.name,
                section.name,
                1,
                section.sectionId,
                15,
                publicationInteractor.colorCode(section.name),
                section.defaultUrl,
                deeplinkItemURL
            )
    }

    // Only the first tab carries the deeplink item URL
    private fun toTabArray(briefSections: BriefSections, deeplinkItemURL: String?): Array<BriefTab> {
        // For example, with three sections and deeplink "x", the tabs get "x", null and null, in
        // section order.
        return briefSections.sections.mapIndexed { index, section ->
            if(index == 0){
                toBriefTab(section,deeplinkItemURL)
            }
            else {
                toBriefTab(section,null)
            }

        }.toTypedArray()
    }

}
