package com.seldelix.entity.keys

/**
 * Kind of a queued record: a tracked event, a profile update or a dedupe event. key is the type
 * sent to the collector.
 */
enum class SeldeLixEventTypes(val key: String) {
    EVENT("event"),
    PROFILE("profile"),
    DEDUPE("dedupe")
}
