package com.seldelix.entity.notifications.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An action of a plain push; type "share" makes a share button.
 */
@JsonClass(generateAdapter = true)
data class Action(
    @Json(name = "id") val id: String?,
    @Json(name = "label") val label: String?,
    @Json(name = "shareMessage") val shareMessage: String?,
    @Json(name = "shareUrl") val shareUrl: String?,
    @Json(name = "type") val type: String
)
