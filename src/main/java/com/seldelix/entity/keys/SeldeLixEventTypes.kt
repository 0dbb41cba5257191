package com.seldelix.entity.keys

/**
 * Kind of a queued record: a tracked event, a profile update or a dedupe event.
 */
enum class SeldeLixEventTypes {
    EVENT,
    PROFILE,
    DEDUPE
}
