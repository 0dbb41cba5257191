/*
 * Builds Profile and push_refresh analytics events from a map of changed properties and returns
 * each one as an ObservableResult. Both public methods follow the same path. An empty map is
 * rejected unless the incoming base event is auto-collected. Otherwise a named builder copies the
 * auto-collected flag, background flag and user id from that base event, each map entry is added
 * by its runtime type, and the built event is wrapped in a successful PROFILE project event. No
 * state is kept between calls.
 */
package app.profile

import app.seldelix.SeldeLixEvent
import app.seldelix.SeldeLixProjectEvent
import app.logging.DebugLog
import com.seldelix.entity.keys.SeldeLixEventTypes

/**
 * Turns changed-property maps into SeldeLix events wrapped in an ObservableResult.
 */
class ProfileEventCreator {

    /**
     * Only the project id is taken from the input, and the new event replaces the base event. The
     * type is PROFILE for both event names, the success flag is true and the error is null.
     */
    private fun wrapInResponse(seldeLixProjectEvent: SeldeLixProjectEvent, seldeLixEvent: SeldeLixEvent): app.model.detail.ObservableResult<SeldeLixProjectEvent> {
        return app.model.detail.ObservableResult.createResponse(
            true,
            SeldeLixProjectEvent.create(
                seldeLixProjectEvent.projectId,
                seldeLixEvent,
                SeldeLixEventTypes.PROFILE
            ),
            null
        )
    }

    /**
     * The builder is returned unbuilt so that properties can be added before build(). The new
     * event inherits the incoming event's auto-collected and background status.
     */
    private fun profileEventBuilder(seldeLixProjectEvent: SeldeLixProjectEvent) = SeldeLixEvent.builder()
            .setEventName("Profile")
            .setAutoCollectedEvent(seldeLixProjectEvent.seldeLixBaseEvent.isAutoCollectedEvent)
            .setBackgroundEvent(seldeLixProjectEvent.seldeLixBaseEvent.isBackgroundEvent)
            .setUserId(seldeLixProjectEvent.seldeLixBaseEvent.userId)

    private fun pushRefreshEventBuilder(seldeLixProjectEvent: SeldeLixProjectEvent) = SeldeLixEvent.builder()
        .setEventName("push_refresh")
        .setAutoCollectedEvent(seldeLixProjectEvent.seldeLixBaseEvent.isAutoCollectedEvent)
        .setBackgroundEvent(seldeLixProjectEvent.seldeLixBaseEvent.isBackgroundEvent)
        .setUserId(seldeLixProjectEvent.seldeLixBaseEvent.userId)

    fun createProfileResponse(
        seldeLixProjectEvent: SeldeLixProjectEvent,
        properties: HashMap<String, Any?>
    ): app.model.detail.ObservableResult<SeldeLixProjectEvent> {
        // count() is never negative, so this is an emptiness test. It only fails events that are
        // not auto-collected: an auto-collected event with an empty map still yields a Profile
        // event with no properties.
        if (properties.count() <= 0 &&
            !seldeLixProjectEvent.seldeLixBaseEvent.isAutoCollectedEvent
        ) {
            DebugLog.debug("Profile", "Create Response false")
            // The failure result holds no event, only the exception, so callers must check the
            // success flag before reading the event.
            return app.model.detail.ObservableResult.createResponse(
                false,
                null,
                Exception("No change in profile")
            )
        }

        DebugLog.debug("Profile", "Create Response check check")

        // Create Builder
        val seldeLixEventBuilder =
            profileEventBuilder(
                seldeLixProjectEvent
            )

        // Add properties to builder
        addPropertiesToBuilder(seldeLixEventBuilder, properties)

        // Build the event
        val seldeLixEvent = seldeLixEventBuilder.build()

        return wrapInResponse(seldeLixProjectEvent, seldeLixEvent)
    }

    fun createPushRefreshResponse(
        seldeLixProjectEvent: SeldeLixProjectEvent,
        properties: HashMap<String, Any?>
    ): app.model.detail.ObservableResult<SeldeLixProjectEvent> {
        // This is the same guard as in createProfileResponse. An empty map with
        // isAutoCollectedEvent false returns the failure result, while with it true an empty
        // push_refresh event is built.
        if (properties.count() <= 0 &&
            !seldeLixProjectEvent.seldeLixBaseEvent.isAutoCollectedEvent
        ) {
            DebugLog.debug("Profile", "Create Response false")
            return app.model.detail.ObservableResult.createResponse(
                false,
                null,
                Exception("No change in profile")
            )
        }

        DebugLog.debug("Profile", "Create Response check check")

        // Create Builder
        val seldeLixEventBuilder =
            pushRefreshEventBuilder(
                seldeLixProjectEvent
            )

        // Add properties to builder
        addPropertiesToBuilder(seldeLixEventBuilder, properties)

        // Build the event
        val seldeLixEvent = seldeLixEventBuilder.build()

        return wrapInResponse(seldeLixProjectEvent, seldeLixEvent)
    }

    /**
     * Boolean, Int and String entries go to the matching typed put, and lists go to putStringList.
     * Any other value, including null, Long, Double or a nested map, is put as a null string under
     * its key.
     */
    private fun addPropertiesToBuilder(
        seldeLixEventBuilder: SeldeLixEvent.Builder,
        properties: HashMap<String, Any?>
    ) {
        with(properties) {
            entries.forEach {
                when (it.value) {
                    is Boolean -> seldeLixEventBuilder.putBoolean(it.key, it.value as Boolean)
                    is Int -> seldeLixEventBuilder.putInt(it.key, it.value as Int)
                    is String -> seldeLixEventBuilder.putString(it.key, it.value as String)
                    is List<*> -> {
                        putStringList(it.key, seldeLixEventBuilder, it.value as List<Any?>)
                    }
                    else -> seldeLixEventBuilder.putString(it.key, null)
                }
            }
        }
    }

    private fun putStringList(
        key: String,
        seldeLixEventBuilder: SeldeLixEvent.Builder,
        list: List<Any?>
    ) {
        // Only lists made entirely of strings are sent as a string list
        val stringList = list.filterIsInstance<String>().takeIf { it.size == list.size }
        // For example, ["a", "b"] keeps size 2 and is sent as a list. ["a", 1] filters down to
        // size 1 and becomes a null string. An empty list passes because both sizes are 0.
        if (stringList != null) {
            seldeLixEventBuilder.putStringList(key, stringList)
        } else {
            seldeLixEventBuilder.putString(key, null)
        }
    }
}
