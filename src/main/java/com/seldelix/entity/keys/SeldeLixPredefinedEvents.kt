package com.seldelix.entity.keys

/**
 * Events the SDK sends on its own; key is the event name sent to the collector.
 */
enum class SeldeLixPredefinedEvents(val key: String) {
    INSTALL("install"),
    APP_UPDATED("app_updated")
}
