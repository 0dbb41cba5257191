/*
 * Pairs a non-null button URL and label, read from btnUrl and btnText.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.Json

data class ActionButtons(
    @Json(name = "btnUrl") val btnUrl: String,
    @Json(name = "btnText") val btnText: String
)
