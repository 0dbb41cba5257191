/*
 * Loads the brief sections feed and turns it into a single BriefResponse for the brief screen. The
 * feed result flows through flatMap steps on the io scheduler. An HTTP failure or an empty section
 * list becomes a failure response carrying the tab translations. Otherwise the repository picks a
 * current section id, taken from the SectionSelector unless a deeplink URL is present. It then
 * builds one TabItem per section.
 */
package app.factories

import android.content.Context
import android.text.TextUtils

import app.brief.BriefResponse
import app.brief.items.BriefItem
import tab.TabItem
import app.briefs.BriefsSource
import app.briefs.SectionSelector

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import feed.FeedLoaderGateway

import deeplink.BriefArguments

import translations2.TabItemTranslations

import com.library.basemodels.Response
import com.library.network.feed.FeedParams
import com.library.network.feed.FeedResponse
import com.sybezo.brief.entity.BriefResponseException
import com.sybezo.reader.app.features.home.brief.entity.BriefSection
import com.sybezo.reader.app.features.home.brief.entity.BriefSections

class BriefSectionsRepository(
    private val context: Context,
    private val feedLoaderGateway: FeedLoaderGateway,
    private val translationsInteractor: TranslationsProvider,
    private val publicationInteractor: SectionItemFactory,
    private val briefTabsStore: SectionSelector
) : BriefsSource {

    override fun loadBriefs(briefArguments: BriefArguments): Observable<BriefResponse<BriefItem>> {
        // sectionDefaultUrl must be non-null; the !! throws here, before any Observable is
        // created, not as an onError.
        return fetchBriefSections(briefArguments.sectionDefaultUrl!!, briefArguments)
    }

    private fun fetchBriefSections(
        sectionsUrl: String,
        briefArguments: BriefArguments
    ): Observable<BriefResponse<BriefItem>> {
        val observer = buildFeedParams(sectionsUrl)
        // Both the feed load and the handling in flatMap run on the io scheduler, so subscribers
        // receive results off the main thread unless they switch back.
        return feedLoaderGateway
            .load(observer)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { response -> handleFeedResponse(response, briefArguments) }
    }

    private fun handleFeedResponse(
        response: Response,
        briefArguments: BriefArguments
    ): Observable<BriefResponse<BriefItem>> {
        // The loader is expected to return a FeedResponse. Any other Response type makes this cast
        // throw inside flatMap, and the stream ends with onError.
        val feedResponse = response as FeedResponse
        return if (feedResponse.hasSucceeded()) {
            handleFeedSections(feedResponse, briefArguments)
        } else {
            // On failure, the HTTP status code, as a string, becomes the error id, and no
            // exception is attached.
            buildErrorResult(
                feedResponse.httpResponseCode.toString(),
                null,
                translationsInteractor.getTranslations().tabItemTranslations
            )
        }
    }

    /**
     * Asks the loader to parse the JSON into BriefSections, cache it for 10 minutes and not force
     * a refresh.
     */
    private fun buildFeedParams(sectionsUrl: String?): FeedParams.GetParamBuilder {
        return FeedParams.GetParamBuilder(sectionsUrl)
            .setModelClassForJson(BriefSections::class.java)
            .setActivityTaskId(-1)
            .setCachingTimeInMins(10)
            .isToBeRefreshed(false)
    }

    private fun handleFeedSections(
        feedResponse: FeedResponse,
        briefArguments: BriefArguments
    ): Observable<BriefResponse<BriefItem>> {
        val sections = feedResponse.businessObj as BriefSections
        // This check keeps resolveCurrentSectionId from indexing sections[0] on an empty list.
        return if (sections.sections.size != 0) {
            handleSections(sections, briefArguments)
        } else {
            buildErrorResult(
                "Empty Section List",
                Exception("Empty Section List"),
                translationsInteractor.getTranslations().tabItemTranslations
            )
        }
    }

    private fun handleSections(
        briefSections: BriefSections,
        briefArguments: BriefArguments
    ): Observable<BriefResponse<BriefItem>> {
        // When a deeplink URL is present, the stored section is not consulted. The empty id then
        // resolves to the first section, which is also the one carrying the deeplink.
        return if (TextUtils.isEmpty(briefArguments.deeplinkItemURL)) {
            loadCurrentSectionId(briefSections, briefArguments)
        } else {
            buildSectionsResult(
                "", briefSections, translationsInteractor.getTranslations().tabItemTranslations,
                briefArguments
            )
        }
    }

    private fun loadCurrentSectionId(
        briefSections: BriefSections,
        briefArguments: BriefArguments
    ): Observable<BriefResponse<BriefItem>> {
        return briefTabsStore.observeSection()
            .flatMap { response ->
                handleSectionIdResponse(
                    response, briefSections,
                    briefArguments
                )
            }
    }

    private fun handleSectionIdResponse(
        response: BriefResponse<String>,
        briefSections: BriefSections,
        briefArguments: BriefArguments
    ): Observable<BriefResponse<BriefItem>> {
        // A failed lookup counts as no stored section. A success whose data is null makes the !!
        // throw, and that surfaces as onError.
        val sectionId = if (response.isSuccess) response.data!! else ""
        return buildSectionsResult(
            sectionId, briefSections,
            translationsInteractor.getTranslations().tabItemTranslations, briefArguments
        )
    }

    private fun buildErrorResult(
        id: String?,
        ex: Exception?,
        movieSection: TabItemTranslations
    ): Observable<BriefResponse<BriefItem>> {
        return Observable.just(
            BriefResponse.failure(
                BriefResponseException(
                    id,
                    ex,
                    movieSection
                )
            )
        )
    }

    private fun buildSectionsResult(
        currentSectionId: String,
        briefSections: BriefSections,
        translations: TabItemTranslations,
        briefArguments: BriefArguments
    ): Observable<BriefResponse<BriefItem>> {
        // For example, an empty id with sections "a" and "b" resolves to "a", and an id "b" stays
        // "b" even if no section has that id.
        val resolveCurrentSectionId = resolveCurrentSectionId(currentSectionId, briefSections)
        return Observable.just(
            BriefResponse.success(
                BriefItem(
                    resolveCurrentSectionId,
                    buildSectionItems(briefSections, briefArguments.deeplinkItemURL),
                    translations,
                    briefArguments
                )
            )
        )
    }

    // Falls back to the first section when no section id is known.
    private fun resolveCurrentSectionId(
        currentSectionId: String,
        briefSections: BriefSections
    ): String {
        return if (TextUtils.isEmpty(currentSectionId))
            briefSections.sections[0].sectionId
        else
            currentSectionId
    }

    // Only the first section carries the deeplink url.
    private fun buildSectionItems(briefSections: BriefSections, deeplinkUrl: String?): Array<TabItem> {
        val sectionItems = arrayListOf<TabItem>()

        var isFirstIndex: Boolean

        // Sections keep their feed order. With three sections and deeplink "x", the TabItems get
        // updatedUrl "x", null and null.
        briefSections.sections.forEachIndexed { index, briefSection ->
            isFirstIndex = index == 0
            sectionItems.add(
                if (isFirstIndex) buildSectionItem(briefSection, deeplinkUrl)
                else buildSectionItem(briefSection, null)
            )
        }
        return sectionItems.toTypedArray<TabItem>()
    }

    private fun buildSectionItem(briefSection: BriefSection, deeplinkItemURL: String?): TabItem {
        // Only the header, section id, URLs and publication info vary per section; bindingId,
        // primeShowConfig and titleSize are the same for every tab.
        return TabItem(
            bindingId = 1,
            header = briefSection.name,
            translatedHeader = briefSection.name,
            primeShowConfig = 1,
            sectionId = briefSection.sectionId,
            titleSize = 15,
            publicationInfo = publicationInteractor.create(briefSection.name),
            newsItemUrl = briefSection.defaultUrl,
            updatedUrl = deeplinkItemURL
        )
    }
}
