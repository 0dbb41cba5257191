/*
 * Contract for turning a push message into a rich or a basic notification, each wrapped in a
 * NotificationResult.
 */
package com.seldelix.library.notifications

import com.seldelix.entity.notifications.GrxPushMessage
import config.NotificationResult

interface NotificationBuilder {
    fun buildRichNotification(
        grxPushMessage: GrxPushMessage
    ): NotificationResult

    fun buildBasicNotification(
        grxPushMessage: GrxPushMessage
    ): NotificationResult
}
