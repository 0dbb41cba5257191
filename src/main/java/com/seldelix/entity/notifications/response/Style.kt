/*
 * Holds a notification's display style, with type required and picture URL and summary optional.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Style(
    @Json(name = "bigPictureUrl")
    val bigPictureUrl: String?,
    @Json(name = "type")
    val type: String,
    @Json(name = "summary")
    val summaryText: String?
)
