package com.seldelix.entity.notifications

/**
 * Button kinds a push can carry; key is the type string of the payload.
 */
enum class GrxPushActionButtonType(val key: String) {
    SHARE("share"),
    NONE("none")
}
