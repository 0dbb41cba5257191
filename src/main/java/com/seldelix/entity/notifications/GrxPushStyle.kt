/*
 * Push style; Serializable, so it can travel inside push messages.
 */
package com.seldelix.entity.notifications

import java.io.Serializable

data class GrxPushStyle(
    val type: GrxPushStyleType,
    val bigPictureUrl: String?,
    val summaryText: String?
) : Serializable
