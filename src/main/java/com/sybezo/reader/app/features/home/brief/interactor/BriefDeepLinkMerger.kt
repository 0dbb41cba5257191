/*
 * Merges a section-list response with a deep-link response so that the list starts with the
 * deep-linked item. combiner() wraps mergeResponses in an RxJava BiFunction, so it can be handed
 * to an operator that pairs the two streams. mergeResponses returns the section-list response
 * unchanged when the deep link failed or carried no items, or when the section list itself failed
 * or has no data.
 */
package com.sybezo.reader.app.features.home.brief.interactor

import app.brief.BriefItems
import app.brief.BriefResponse
import app.brief.item.BriefItem
import io.reactivex.functions.BiFunction
class BriefDeepLinkMerger {
    fun combiner(): BiFunction<BriefResponse<BriefItems>, BriefResponse<BriefItems>, BriefResponse<BriefItems>> =
        BiFunction { sectionListResponse, deepLinkResponse -> mergeResponses(sectionListResponse, deepLinkResponse) }

    // Puts the first deep-linked item at the top of the section list, dropping its duplicate there
    private fun mergeResponses(
        sectionListResponse: BriefResponse<BriefItems>,
        deepLinkResponse: BriefResponse<BriefItems>
    ): BriefResponse<BriefItems> {
        val deepLinkData = deepLinkResponse.data
        if (deepLinkResponse.isSuccess.not() || deepLinkData == null || deepLinkData.contentItems.isEmpty()) {
            return sectionListResponse
        }

        val secListRespData = sectionListResponse.data
        if (sectionListResponse.isSuccess.not() || secListRespData == null) {
            return sectionListResponse
        }
        // Only the item at index 0 is used; any further deep-link items are ignored.
        val newContentItem = deepLinkData.contentItems[0]
        val mutableContents = secListRespData.contentItems.toMutableList()
        removeDuplicate(mutableContents, newContentItem)
        mutableContents.add(0, newContentItem)

        // The merged response is marked successful and gets null as its third BriefItems argument
        // instead of a value from either input.
        return BriefResponse(
            true,
            BriefItems(
                mutableContents.toTypedArray(),
                secListRespData.translations,
                null
            ),
            sectionListResponse.exception
        )
    }

    private fun removeDuplicate(mutableContents: MutableList<BriefItem>, deepLinkData: BriefItem) {
        // At most one item with a matching id is removed. Returning right after remove also stops
        // iteration over the list that was just changed.
        mutableContents.forEach {
            if (deepLinkData.id == it.id) {
                mutableContents.remove(it)
                return
            }
        }
    }
}
