package com.seldelix.entity.keys

/**
 * What the app's package says about this launch: first install, update, or neither.
 */
enum class InstallationEventType {
    APP_INSTALL,
    APP_UPDATE,
    APP_STATUS_EVENT_NA
}
