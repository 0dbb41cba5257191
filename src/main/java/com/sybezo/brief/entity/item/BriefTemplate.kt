/*
 * Brief item templates. fromOrdinal maps a stored ordinal back to a constant, so reordering the
 * constants changes that mapping.
 */
package com.sybezo.brief.entity.item

enum class BriefTemplate {
    Article,
    ArticleMrec,
    DoubleArticle,
    MovieReview,
    Prime,
    ContentConsumed,
    Video,
    Photo,
    FullScreenAd,
    NativeAd,
    TextArticle,
    PhotoStory;

    companion object {
        private val values = values()
        fun fromOrdinal(ordinal: Int) = values[ordinal]
    }
}
