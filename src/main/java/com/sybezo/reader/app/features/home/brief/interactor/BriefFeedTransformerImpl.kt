/*
 * Converts a loaded feed section into a BriefItems response for one tab. transform calls
 * buildSection, which passes through buildItems, buildItemList and transformItems. Each raw feed
 * item is validated and mapped through createBriefItem with its 1-based index, and then the whole
 * list is reordered by the BriefResponseOrganiser. A single invalid item makes the whole section
 * fail, and any null or empty result becomes a failure response carrying the translations. Either
 * way the returned Observable emits exactly one value.
 */
package com.sybezo.reader.app.features.home.brief.interactor

import android.util.Log
import io.reactivex.Observable
import app.brief.BriefItems
import app.brief.BriefResponse
import app.brief.BriefTranslations
import app.brief.item.BriefItem
import com.sybezo.brief.entity.BriefResponseException
import com.sybezo.reader.app.features.home.brief.model.BriefFeedSection
import brief.consumed.ContentConsumed
import app.factories.SectionItemFactory
import brief.feed.BriefFeedItem
import app.brief.mapper.createBriefItem
import app.story.model.Article
import app.story.model.Photo
import app.story.model.PhotoStory
import app.story.model.Video
import tab.TabItem

/**
 * publicationInteractor is only passed on to createBriefItem; briefResponseOrganiser reorders the
 * finished list.
 */
class BriefFeedTransformerImpl(
    private val briefResponseOrganiser: BriefResponseOrganiser,
    private val publicationInteractor: SectionItemFactory
) : BriefFeedTransformer {
    private fun addBriefItem(
        briefFeedItem: BriefFeedItem,
        tabItem: TabItem,
        briefFeedSection: BriefFeedSection,
        index: Int,
        briefTranslations: BriefTranslations,
        targetList: ArrayList<BriefItem>
    ) {
        val item = briefFeedItem.createBriefItem(
            tabItem,
            briefFeedSection,
            index,
            briefTranslations,
            publicationInteractor
        )
        // createBriefItem may return null, and such items are dropped silently, unlike invalid
        // items, which make the whole section fail in transformItems.
        if (item != null) {
            targetList.add(item)
        }

    }

    // Items without a type or with an unknown type count as invalid
    private fun isInvalid(briefFeedItem: BriefFeedItem): Boolean {
        if (briefFeedItem.type.isNullOrEmpty()) {
            return true
        }
        // Each known type needs its own matching payload. For news, photostory, video and photo,
        // both id and headLine must be non-null, while contentconsumed only needs a non-null
        // payload. A news item whose article is null is invalid even if other payloads are set.
        return when (briefFeedItem.type) {
            "news" -> isNewsEmpty(briefFeedItem.article)
            "photostory" -> isPhotoStoryEmpty(briefFeedItem.photoStory)
            "video" -> isVideoEmpty(briefFeedItem.video)
            "photo" -> isPhotoEmpty(briefFeedItem.photo)
            "contentconsumed" -> isConsumedEmpty(briefFeedItem.contentConsumed)
            else -> true
        }
    }

    private fun isNewsEmpty(item: Article?): Boolean {
        item ?: return true
        return (item.id == null || item.headLine == null)
    }

    private fun isPhotoEmpty(item: Photo?): Boolean {
        item ?: return true
        return (item.id == null || item.headLine == null)
    }

    private fun isPhotoStoryEmpty(item: PhotoStory?): Boolean {
        item ?: return true
        return (item.id == null || item.headLine == null)
    }

    private fun isVideoEmpty(item: Video?): Boolean {
        item ?: return true
        return (item.id == null || item.headLine == null)
    }

    private fun isConsumedEmpty(item: ContentConsumed?): Boolean {
        return item == null
    }

    /**
     * Only delegates to isInvalid, so both give the same answer for every item.
     */
    private fun isFailed(briefFeedItem: BriefFeedItem): Boolean {
        if (isInvalid(briefFeedItem)) {
            return true
        }
        return false
    }

    private fun buildItems(
        feedSectionLoaded: BriefFeedSection,
        forTab: TabItem,
        briefTranslations: BriefTranslations
    ): Array<BriefItem>? {
        val transformedContent = buildItemList(feedSectionLoaded, forTab, briefTranslations)
        // Returning null for an empty list means the organiser never runs, and buildSection turns
        // the null into a failure.
        return if (transformedContent.isNullOrEmpty()) {
            null
        } else {
            briefResponseOrganiser.organise(transformedContent).toTypedArray()
        }
    }

    private fun buildItemList(
        feedSectionLoaded: BriefFeedSection,
        forTab: TabItem,
        briefTranslations: BriefTranslations
    ): List<BriefItem>? {
        // A section whose item list is null yields null, which ends as a failure response.
        val sectionItems = feedSectionLoaded.items ?: return null
        return transformItems(
            sectionItems,
            forTab,
            feedSectionLoaded,
            briefTranslations
        )
    }

    private fun transformItems(
        sectionItems: List<BriefFeedItem>,
        tabItem: TabItem,
        briefFeedSection: BriefFeedSection,
        briefTranslations: BriefTranslations
    ): List<BriefItem>? {
        val items = ArrayList<BriefItem>()
        // The return null inside this inline lambda leaves transformItems itself, so the first
        // invalid item discards everything collected so far. For example, valid, valid, invalid
        // gives null rather than a two-item list.
        sectionItems.forEachIndexed { index, briefItem ->
            if (isFailed(briefItem)) {
                Log.d(TAG, "feed failed for item : $briefItem")
                return null
            }
            // Indexes start at 1 and follow the original feed order, so the third feed item gets 3
            // even if an earlier item was dropped as null.
            addBriefItem(
                briefItem,
                tabItem,
                briefFeedSection,
                index + 1,
                briefTranslations,
                items
            )
        }
        return items
    }



    private fun buildSection(
        feedSectionLoaded: BriefFeedSection,
        forTab: TabItem,
        briefTranslations: BriefTranslations
    ): BriefItems? {
        val items = buildItems(feedSectionLoaded, forTab, briefTranslations)
        return if (items.isNullOrEmpty()) {
            null
        } else {
            // newStoriesText from the section fills the third BriefItems argument.
            BriefItems(items, briefTranslations, feedSectionLoaded.newStoriesText)
        }
    }

    override fun transform(
        forTab: TabItem,
        feedSectionLoaded: BriefFeedSection,
        briefTranslations: BriefTranslations
    ): Observable<BriefResponse<BriefItems>> {
        // A null section becomes a failure response carrying the translations; both outcomes go
        // through Observable.just.
        val briefItems = buildSection(feedSectionLoaded, forTab, briefTranslations)
        return if (briefItems != null) {
            Observable.just(
                BriefResponse.Companion.success(briefItems)
            )
        } else Observable.just(
            BriefResponse.Companion.failure(
                BriefResponseException(
                    "Exception while transforming feed data",
                    null,
                    briefTranslations
                )
            )
        )
    }

    companion object {
        /**
         * Log tag used when an invalid item aborts a section.
         */
        const val TAG = "Transformer"
    }

}
