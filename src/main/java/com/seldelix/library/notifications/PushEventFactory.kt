/*
 * Defines a contract that turns a rich push message into a NotificationResult.
 */
package com.seldelix.library.notifications

import com.seldelix.entity.notifications.GrxRichPushMessage
import config.NotificationResult

interface PushEventFactory {
    fun create(grxPushMessage: GrxRichPushMessage) : NotificationResult
}
