/*
 * A nested JSON object that pairs nullable text and value strings, with keys matching the property
 * names.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeAndUnit(
    @Json(name = "text")
    val text: String?,
    @Json(name = "value")
    val value: String?
)
