package com.seldelix.entity.notifications

/**
 * Notification styles a push can ask for; key is the style type string of the payload.
 */
enum class GrxPushStyleType(val key: String) {
    BIG_PICTURE("bigPicture")
}
