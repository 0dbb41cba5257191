package com.seldelix.gatewayimpl.notifications.entities

/**
 * Outcome of building a notification: RESULT_OK carries a builder to post; RESULT_CANCEL posts
 * nothing (now).
 */
enum class GrxNotificationResultType {
    RESULT_OK,
    RESULT_CANCEL
}
