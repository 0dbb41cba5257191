package com.sybezo.reader.app.features.home.brief.model

import brief.feed.BriefFeedItem
import com.google.gson.annotations.SerializedName
import com.library.basemodels.BusinessObject

/**
 * One brief section page as the feed sends it (parsed by Gson): its items in feed order. The feed
 * manager takes it as its parsed business object and caches it serialized. newStoriesText is set by
 * the loader when a refresh brings items the cached page lacked.
 */
data class BriefFeedSection(
    @SerializedName("items")
    val items: List<BriefFeedItem> = emptyList(),
    @SerializedName("newStoriesText")
    var newStoriesText: String? = null
) : BusinessObject()
