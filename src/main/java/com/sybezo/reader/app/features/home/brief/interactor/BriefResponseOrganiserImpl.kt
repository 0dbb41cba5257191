/*
 * Orders brief items for display: organise sorts them by read status, numbers them by their place
 * in the sorted list, and then filters them. sortedWith is stable and false compares before true,
 * so items whose isRead is false come first and keep their relative order. Positions are written
 * into the items themselves through posWithoutAd, and composite items also copy the number to
 * their nested articles.
 */
package com.sybezo.reader.app.features.home.brief.interactor

import app.brief.item.ArticleItem
import app.brief.item.ArticleWithMrecItem
import app.brief.item.BriefItem
import app.brief.item.ContentConsumedItem
import app.brief.item.DoubleArticleItem
import app.brief.item.MovieReviewItem
import app.brief.item.PhotoItem
import app.brief.item.PhotostoryItem
import app.brief.item.TextArticleItem
import app.brief.item.VideoItem

class BriefResponseOrganiserImpl(
    private val briefReadInteractor: BriefReadInteractor
) : BriefResponseOrganiser {
    override fun organise(briefContentItems: List<BriefItem>): List<BriefItem> {
        // Sorting must come before numbering so that positions match the final order. For example,
        // [read A, unread B] becomes [B, A], with B at 1 and A at 2.
        val sorted = sortByReadStatus(briefContentItems)
        val withPositions = assignPositions(sorted)
        return withPositions.filter { isIncluded(it) }
    }

    private fun isIncluded(briefItem: BriefItem): Boolean {
        return true
    }

    private fun sortByReadStatus(briefContentItems: List<BriefItem>): List<BriefItem> {
        // isRead runs on every comparison, so the callback may be invoked several times for the
        // same item.
        return briefContentItems.sortedWith(Comparator { x, y ->
            compareValues(
                briefReadInteractor.isRead(x),
                briefReadInteractor.isRead(y)
            )
        }).toList()
    }

    private fun assignPositions(briefContentItems: List<BriefItem>): List<BriefItem> {
        // Positions are 1-based. Items of any type not listed in the when keep whatever
        // posWithoutAd they already had.
        briefContentItems.forEachIndexed { index, item ->
            val postition = index + 1
            when (item) {
                is ArticleItem -> {
                    item.posWithoutAd = postition
                }
                is ArticleWithMrecItem -> {
                    assignBriefPosition(item, postition)
                }
                is DoubleArticleItem -> {
                    assignPosition(item, postition)
                }
                is MovieReviewItem -> {
                    item.posWithoutAd = postition
                }
                is PhotoItem -> {
                    item.posWithoutAd = postition
                }
                is VideoItem -> {
                    item.posWithoutAd = postition
                }
                is TextArticleItem -> {
                    item.posWithoutAd = postition
                }
                is PhotostoryItem -> {
                    item.posWithoutAd = postition
                }
                is ContentConsumedItem -> {
                    item.posWithoutAd = postition
                }
            }
        }
        // The same list is returned, with its items changed in place.
        return briefContentItems
    }

    /**
     * The wrapper and its inner article share one position.
     */
    private fun assignBriefPosition(item: ArticleWithMrecItem, postition: Int) {
        item.posWithoutAd = postition
        item.articleItem.posWithoutAd = postition
    }

    /**
     * Both articles of a double item get the item's own position, so the pair takes up a single
     * slot.
     */
    private fun assignPosition(
        item: DoubleArticleItem,
        postition: Int
    ) {
        item.posWithoutAd = postition
        item.firstArticle.posWithoutAd = postition
        item.secondArticle.posWithoutAd = postition
    }

}
