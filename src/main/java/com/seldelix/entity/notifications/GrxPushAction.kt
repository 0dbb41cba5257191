package com.seldelix.entity.notifications

import java.io.Serializable

/**
 * A button of a push notification. For a share button, shareUrl and shareMessage are what is
 * shared.
 */
data class GrxPushAction(
    val type: GrxPushActionButtonType,
    val shareUrl: String?,
    val shareMessage: String?,
    val id: String?,
    val label: String?
) : Serializable
