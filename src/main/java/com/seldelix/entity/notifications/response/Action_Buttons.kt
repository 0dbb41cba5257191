package com.seldelix.entity.notifications.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A button of a rich push. Travels inside GrxRichPushMessage, so it is Serializable.
 */
@JsonClass(generateAdapter = true)
data class Action_Buttons(
    @Json(name = "btnUrl") val btnUrl: String?,
    @Json(name = "btnText") val btnText: String
) : Serializable
