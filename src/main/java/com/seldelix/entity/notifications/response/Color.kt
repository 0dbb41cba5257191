/*
 * Wraps a single nullable value string, with a Moshi-generated JSON adapter.
 */
package com.seldelix.entity.notifications.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Color(@Json(name = "value") val value: String?)
