/*
 * Serializable auction ID and Google click event, written under the keys na_id and ga_click.
 */
package com.adsbynimbus.google

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RenderEvent(
    @SerialName("na_id") val auctionId: String,
    @SerialName("ga_click") val googleClickEvent: String
)
